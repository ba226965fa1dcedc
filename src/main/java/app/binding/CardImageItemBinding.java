/*
 * Binds a ConstraintLayout item view that holds a card frame, an image view and a title text view.
 * bind looks each child up once, and the fields then give callers typed access with no further
 * searches; an instance exists only if all three were found.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrolin.widget.cardlayout.CardFrameLayout;
import com.lokiai.facetoon.R;

public final class CardImageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final CardFrameLayout imageLayout;

  @NonNull
  public final SimpleDraweeView imageView;

  @NonNull
  public final TextView titleView;

  private CardImageItemBinding(@NonNull ConstraintLayout root,
      @NonNull CardFrameLayout imageLayout, @NonNull SimpleDraweeView imageView,
      @NonNull TextView titleView) {
    this.root = root;
    this.imageLayout = imageLayout;
    this.imageView = imageView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CardImageItemBinding bind(@NonNull View rootView) {
    // id is declared outside the block so that, after a break, the error path can still name the
    // view whose lookup failed.
    int id;
    missingId: {
      // Lookups run in a fixed order: image_layout, image_view, title_view. If several are
      // missing, only the first in that order is reported.
      id = R.id.image_layout;
      CardFrameLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.image_view;
      SimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // With all three children present, the root is cast to ConstraintLayout, which throws
      // ClassCastException for any other root type.
      return new CardImageItemBinding((ConstraintLayout) rootView, imageLayout, imageView,
          titleView);
    }
    // getResourceName returns the full package:type/entry form, so a missing title gives a message
    // ending in id/title_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
