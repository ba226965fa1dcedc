/*
 * Binds an already inflated preview item whose root is a RectFrameLayout, exposing its lock icon
 * and preview image; only bind is offered, so the caller inflates the layout itself.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.ads.widget.RectFrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LockPreviewItemBinding implements ViewBinding {
  @NonNull
  private final RectFrameLayout rootView;

  @NonNull
  public final ImageView lockIv;

  @NonNull
  public final SimpleDraweeView preview;

  private LockPreviewItemBinding(@NonNull RectFrameLayout rootView, @NonNull ImageView lockIv,
      @NonNull SimpleDraweeView preview) {
    this.rootView = rootView;
    this.lockIv = lockIv;
    this.preview = preview;
  }

  @Override
  @NonNull
  public RectFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LockPreviewItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error below.
    int id;
    // lock_iv is checked before preview, so if both are absent the exception names lock_iv.
    missingId: {
      id = R.id.lock_iv;
      ImageView lockIv = ViewBindings.findChildViewById(rootView, id);
      if (lockIv == null) {
        break missingId;
      }

      id = R.id.preview;
      SimpleDraweeView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      // The root is cast to RectFrameLayout; a view of any other type passed to bind fails here
      // with a ClassCastException instead of the missing-view error.
      return new LockPreviewItemBinding((RectFrameLayout) rootView, lockIv, preview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
