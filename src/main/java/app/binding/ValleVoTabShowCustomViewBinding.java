/*
 * Binds the style_mine_tab_show_custom_view layout, a FrameLayout root with two ImageViews for an
 * icon and a shadow, to a typed holder. The one-argument inflate delegates to the three-argument
 * form, which inflates and calls bind. bind finds both images by id and either builds the holder
 * or throws, naming the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lokiai.facetoon.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** ViewBinding for {@code style_mine_tab_show_custom_view.xml}. */
public final class ValleVoTabShowCustomViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ImageView tabShowIcon;

  @NonNull
  public final ImageView tabShowShadow;

  private ValleVoTabShowCustomViewBinding(@NonNull FrameLayout root,
      @NonNull ImageView tabShowIcon, @NonNull ImageView tabShowShadow) {
    this.root = root;
    this.tabShowIcon = tabShowIcon;
    this.tabShowShadow = tabShowShadow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ValleVoTabShowCustomViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false mean the view comes back unattached and without parent layout
    // params, so the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ValleVoTabShowCustomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates style_mine_tab_show_custom_view; this line and the ids in bind are what tie this
    // binding to that resource.
    View root = inflater.inflate(R.layout.style_mine_tab_show_custom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ValleVoTabShowCustomViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.tab_show_icon;
      ImageView tabShowIcon = ViewBindings.findChildViewById(rootView, id);
      if (tabShowIcon == null) {
        break missingId;
      }

      id = R.id.tab_show_shadow;
      ImageView tabShowShadow = ViewBindings.findChildViewById(rootView, id);
      if (tabShowShadow == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a FrameLayout, matching the type getRoot returns.
      return new ValleVoTabShowCustomViewBinding((FrameLayout) rootView, tabShowIcon,
          tabShowShadow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
