/*
 * Takes an already inflated view whose root is a FrameLayout and resolves its one SimpleDraweeView
 * child by id, throwing if that child is absent.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lokiai.facetoon.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PreviewFrameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final SimpleDraweeView preview;

  private PreviewFrameBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout frame,
      @NonNull SimpleDraweeView preview) {
    this.rootView = rootView;
    this.frame = frame;
    this.preview = preview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewFrameBinding bind(@NonNull View rootView) {
    // frame is the root itself, taken by cast, so it needs no lookup, cannot trigger the
    // missing-view error and is the same object as rootView.
    FrameLayout frame = (FrameLayout) rootView;

    int id = R.id.preview;
    SimpleDraweeView preview = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
    if (preview == null) {
      // getResourceName turns the numeric id into its package:type/entry name, so the exception
      // names the view, ending in id/preview.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new PreviewFrameBinding((FrameLayout) rootView, frame, preview);
  }
}
