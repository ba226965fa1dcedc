/*
 * Binds a tab's custom view, a FrameLayout holding an icon image and a shadow image. The two
 * inflate overloads build the tree from style_mine_tab_pack_custom_view, and both end in bind.
 * bind looks up the icon first and then the shadow, returning the binding only when both exist.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;

public final class TabPackIconBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView tabPackIcon;

  @NonNull
  public final ImageView tabPackShadow;

  private TabPackIconBinding(@NonNull FrameLayout rootView, @NonNull ImageView tabPackIcon,
      @NonNull ImageView tabPackShadow) {
    this.rootView = rootView;
    this.tabPackIcon = tabPackIcon;
    this.tabPackShadow = tabPackShadow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate a new view hierarchy from the specified xml resource.
   */
  @NonNull
  public static TabPackIconBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false means the root gets no parent-derived layout params
    // and parent.addView is never reached.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a new view hierarchy from the specified xml resource.
   */
  @NonNull
  public static TabPackIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards keeps the inflated view as
    // the returned root in both cases.
    View root = inflater.inflate(R.layout.style_mine_tab_pack_custom_view, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabPackIconBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in "id".
    int id;
    missingId: {
      id = R.id.tab_pack_icon;
      ImageView tabPackIcon = ViewBindings.findChildViewById(rootView, id);
      if (tabPackIcon == null) {
        break missingId;
      }

      id = R.id.tab_pack_shadow;
      ImageView tabPackShadow = ViewBindings.findChildViewById(rootView, id);
      if (tabPackShadow == null) {
        break missingId;
      }

      return new TabPackIconBinding((FrameLayout) rootView, tabPackIcon, tabPackShadow);
    }
    // The id left in place names the view that was absent, for example tab_pack_shadow when only
    // the icon exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
