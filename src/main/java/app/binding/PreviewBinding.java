/*
 * Binds a RectFrameLayout root to its single SimpleDraweeView child, found by the preview id. bind
 * either returns a binding holding both views or throws, naming the missing id. There is no
 * inflate method, so the root is supplied already inflated.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.ads.widget.RectFrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PreviewBinding implements ViewBinding {
  @NonNull
  private final RectFrameLayout root;

  @NonNull
  public final SimpleDraweeView preview;

  private PreviewBinding(@NonNull RectFrameLayout root, @NonNull SimpleDraweeView preview) {
    this.root = root;
    this.preview = preview;
  }

  @Override
  @NonNull
  public RectFrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static PreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.preview;
      SimpleDraweeView preview = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      // getRoot returns RectFrameLayout, so the supplied root must be that exact type, or this
      // cast throws ClassCastException.
      return new PreviewBinding((RectFrameLayout) rootView, preview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
