/*
 * Gives typed access to an already-inflated item view whose ConstraintLayout root holds an image,
 * a card behind it, an inner ConstraintLayout and a background view. Only bind is offered, so
 * callers inflate the layout themselves and pass its root. bind resolves all four children before
 * building the binding and throws if one is missing.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lokiai.facetoon.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageItemBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final CardView bgCard;

  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final View itemBgView;

  private ImageItemBinding2(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull CardView bgCard, @NonNull ConstraintLayout parentLayout, @NonNull View itemBgView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.bgCard = bgCard;
    this.parentLayout = parentLayout;
    this.itemBgView = itemBgView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageItemBinding2 bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      // Field names differ from the ids they come from: img gives imageView, img_bg gives bgCard,
      // img_parent gives parentLayout and item_bg gives itemBgView.
      id = R.id.img;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.img_bg;
      CardView bgCard = ViewBindings.findChildViewById(rootView, id);
      if (bgCard == null) {
        break missingId;
      }

      id = R.id.img_parent;
      ConstraintLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.item_bg;
      View itemBgView = ViewBindings.findChildViewById(rootView, id);
      if (itemBgView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the passed view is not a ConstraintLayout, even when
      // all four children were found.
      return new ImageItemBinding2((ConstraintLayout) rootView, imageView, bgCard, parentLayout,
          itemBgView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
