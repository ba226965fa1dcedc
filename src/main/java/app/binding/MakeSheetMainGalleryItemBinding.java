/*
 * Binds the make_sheet_main_gallery_item layout, a FrameLayout root with a required CardView,
 * FrameLayout and ImageView. inflate builds the tree and passes it to bind. bind resolves the ids
 * bg, camera and preview in that order, then constructs the binding or throws for the first one
 * absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;

public final class MakeSheetMainGalleryItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  /**
   * Filled from the view with id bg, so the field name differs from the layout id.
   */
  @NonNull
  public final CardView background;

  @NonNull
  public final FrameLayout camera;

  @NonNull
  public final ImageView preview;

  private MakeSheetMainGalleryItemBinding(@NonNull FrameLayout root, @NonNull CardView background,
      @NonNull FrameLayout camera, @NonNull ImageView preview) {
    this.root = root;
    this.background = background;
    this.camera = camera;
    this.preview = preview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static MakeSheetMainGalleryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout parameters. The view is attached below only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.make_sheet_main_gallery_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MakeSheetMainGalleryItemBinding bind(@NonNull View rootView) {
    // Looks up each required view; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      id = R.id.bg;
      CardView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.camera;
      FrameLayout camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.preview;
      ImageView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      return new MakeSheetMainGalleryItemBinding((FrameLayout) rootView, bg, camera, preview);
    }
    // For example, when bg exists but camera does not, id still holds the camera id and the
    // message ends with :id/camera.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
