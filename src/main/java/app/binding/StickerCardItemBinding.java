/*
 * Wraps an already inflated view tree whose root is a ConstraintLayout and exposes a
 * MaterialCardView and a SimpleDraweeView. There is no inflate method, so callers inflate the
 * layout elsewhere and pass its root to bind. bind checks both children before building the
 * holder.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.card.MaterialCardView;
import com.lokiai.facetoon.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** ViewBinding for a layout holding a card and an image. */
public final class StickerCardItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final SimpleDraweeView image;

  private StickerCardItemBinding(@NonNull ConstraintLayout root, @NonNull MaterialCardView card,
      @NonNull SimpleDraweeView image) {
    this.root = root;
    this.card = card;
    this.image = image;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static StickerCardItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      // The image field is found under R.id.ima; a view there that is not a SimpleDraweeView
      // throws ClassCastException on this assignment.
      id = R.id.ima;
      SimpleDraweeView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      return new StickerCardItemBinding((ConstraintLayout) rootView, card, image);
    }
    // Reached when card or ima is missing; card is checked first, so card is named when both are
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
