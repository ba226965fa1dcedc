/*
 * Wraps an already inflated layout whose root is a ConstraintLayout and exposes its card and text
 * views as final fields. The class has no inflate method, so callers pass the root to bind. bind
 * looks up each child by id and then builds the binding, and callers reach the views through the
 * fields or getRoot.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;

public final class BackgroundCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView backgroundCard;

  @NonNull
  public final TextView text;

  private BackgroundCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView backgroundCard, @NonNull TextView text) {
    this.rootView = rootView;
    this.backgroundCard = backgroundCard;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BackgroundCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.background_card;
      // A null here skips the constructor call and goes to the exception, with id still holding
      // R.id.background_card.
      CardView backgroundCard = ViewBindings.findChildViewById(rootView, id);
      if (backgroundCard == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout, even if both
      // children were found.
      return new BackgroundCardBinding((ConstraintLayout) rootView, backgroundCard, text);
    }
    // getResourceName turns the int id into its full resource name, so a missing text view gives a
    // message ending in id/text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
