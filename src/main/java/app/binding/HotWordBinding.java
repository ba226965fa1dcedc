/*
 * Gives typed access to a layout whose root is a MaterialCardView holding a CardView, an ImageView
 * and a TextView. Only bind is offered, so the view must already be inflated. bind checks
 * image_card, image_view, then tvHotWord, and reports the first one missing by resource name.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.google.android.material.card.MaterialCardView;
import com.lokiai.facetoon.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HotWordBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView root;

  @NonNull
  public final CardView imageCard;

  @NonNull
  public final ImageView imageView;

  /**
   * Bound from R.id.tvHotWord, so that id, not the field name, must be present in the layout.
   */
  @NonNull
  public final TextView hotWord;

  private HotWordBinding(@NonNull MaterialCardView root, @NonNull CardView imageCard,
      @NonNull ImageView imageView, @NonNull TextView hotWord) {
    this.root = root;
    this.imageCard = imageCard;
    this.imageView = imageView;
    this.hotWord = hotWord;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return root;
  }

  @NonNull
  public static HotWordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_card;
      CardView imageCard = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (imageCard == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.tvHotWord;
      TextView hotWord = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (hotWord == null) {
        break missingId;
      }

      // rootView must itself be a MaterialCardView; this cast runs only after all three children
      // are found, so a wrong root type surfaces as ClassCastException, not the missing-id error.
      return new HotWordBinding((MaterialCardView) rootView, imageCard, imageView, hotWord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
