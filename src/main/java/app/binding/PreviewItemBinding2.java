/*
 * Binds the four child views of a preview item whose root is a FrameLayout. It offers only bind,
 * with no inflate, so the caller supplies an already inflated view. Lookups run in a fixed order,
 * and the first id not found beneath the root is reported.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;

public final class PreviewItemBinding2 implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView checkBtn;

  @NonNull
  public final CardView container;

  @NonNull
  public final ImageView mask;

  @NonNull
  public final ImageView preview;

  private PreviewItemBinding2(@NonNull FrameLayout rootView, @NonNull ImageView checkBtn,
      @NonNull CardView container, @NonNull ImageView mask, @NonNull ImageView preview) {
    this.rootView = rootView;
    this.checkBtn = checkBtn;
    this.container = container;
    this.mask = mask;
    this.preview = preview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewItemBinding2 bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in "id".
    int id;
    // A root that is not a ViewGroup has no children to search, so check_btn is reported missing
    // first.
    missingId: {
      id = R.id.check_btn;
      ImageView checkBtn = ViewBindings.findChildViewById(rootView, id);
      if (checkBtn == null) {
        break missingId;
      }

      id = R.id.container;
      CardView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.mask;
      ImageView mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.preview;
      ImageView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      // The root cast comes last, so a wrong root type surfaces only when all four children exist.
      return new PreviewItemBinding2((FrameLayout) rootView, checkBtn, container, mask, preview);
    }
    // The exception is a NullPointerException carrying the resource name, not a null return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
