/*
 * Wraps an already inflated item view, exposing its root frame and its one required image child.
 * There is no inflate method, so callers inflate the layout themselves and pass its root to bind.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lokiai.facetoon.R;
import com.bratelio.sticker.ads.widget.RectFrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageItemBinding implements ViewBinding {
  @NonNull
  private final RectFrameLayout root;

  @NonNull
  public final ImageView imageView;

  private ImageItemBinding(@NonNull RectFrameLayout root, @NonNull ImageView imageView) {
    this.root = root;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public RectFrameLayout getRoot() {
    return root;
  }

  /**
   * Looks up R.id.imageview below rootView. If it is absent, the labeled block is exited and the
   * thrown exception names that id. rootView is cast to RectFrameLayout only after the child is
   * found.
   */
  @NonNull
  public static ImageItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageview;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      return new ImageItemBinding((RectFrameLayout) rootView, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
