package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.lokiai.facetoon.R;

/**
 * The add tile of the image picker; bound from the item view inflated from item_image_pick_add.
 */
public final class ItemImagePickAddBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemImagePickAddBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImagePickAddBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ItemImagePickAddBinding((FrameLayout) rootView);
  }
}
