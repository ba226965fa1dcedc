/*
 * Binds an item layout with a LinearLayout root: a menu button frame, a menu icon, a
 * SimpleDraweeView preview and an ITextView time label. There is no inflate method, so callers
 * inflate the layout themselves and pass its root to bind. bind finds the four children in order
 * and throws, naming the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrolin.uikit.widget.ITextView;
import com.lokiai.facetoon.R;

public final class ItemPreviewMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout menuButton;

  @NonNull
  public final ImageView menuView;

  @NonNull
  public final SimpleDraweeView preview;

  @NonNull
  public final ITextView time;

  private ItemPreviewMenuBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout menuButton,
      @NonNull ImageView menuView, @NonNull SimpleDraweeView preview, @NonNull ITextView time) {
    this.rootView = rootView;
    this.menuButton = menuButton;
    this.menuView = menuView;
    this.preview = preview;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Callers supply an already inflated tree whose root is a LinearLayout, or the cast in the
   * return throws ClassCastException.
   */
  @NonNull
  public static ItemPreviewMenuBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // Lookup order sets which id is reported when several are missing: menu_button is checked
      // first.
      id = R.id.menu_button;
      FrameLayout menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.menu_view;
      ImageView menuView = ViewBindings.findChildViewById(rootView, id);
      if (menuView == null) {
        break missingId;
      }

      id = R.id.preview;
      SimpleDraweeView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.time;
      ITextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      return new ItemPreviewMenuBinding((LinearLayout) rootView, menuButton, menuView, preview,
          time);
    }
    // id still holds the failed lookup's id because it is assigned before each search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
