/*
 * Binds an existing layout with a ConstraintLayout root and exposes an ImageView preview, a
 * FrameLayout previewArea and a LinearLayout stickerAdd as final fields. Only bind is provided, so
 * callers inflate the layout elsewhere and pass its root. They get back either a binding holding
 * all three views or an exception naming the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;

public final class StickerPreviewBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView preview;

  @NonNull
  public final FrameLayout previewArea;

  @NonNull
  public final LinearLayout stickerAdd;

  private StickerPreviewBinding2(@NonNull ConstraintLayout rootView, @NonNull ImageView preview,
      @NonNull FrameLayout previewArea, @NonNull LinearLayout stickerAdd) {
    this.rootView = rootView;
    this.preview = preview;
    this.previewArea = previewArea;
    this.stickerAdd = stickerAdd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StickerPreviewBinding2 bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // Lookups run in the order preview, preview_area, sticker_add. If preview_area and
      // sticker_add are both absent, the error names preview_area.
      id = R.id.preview;
      ImageView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.preview_area;
      FrameLayout previewArea = ViewBindings.findChildViewById(rootView, id);
      if (previewArea == null) {
        break missingId;
      }

      id = R.id.sticker_add;
      LinearLayout stickerAdd = ViewBindings.findChildViewById(rootView, id);
      if (stickerAdd == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here instead of the
      // missing-view exception.
      return new StickerPreviewBinding2((ConstraintLayout) rootView, preview, previewArea,
          stickerAdd);
    }
    // getResourceName gives the full resource name, so a missing add view produces a message
    // ending in id/sticker_add.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
