/*
 * Binds a ConstraintLayout card with five required children: a MaterialCardView, a text view, a
 * Fresco SimpleDraweeView and two image views. bind resolves all five under the supplied root and
 * only then calls the private constructor, so a returned binding never holds null fields. There is
 * no inflate method, so the root must come from an inflation done elsewhere.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.card.MaterialCardView;
import com.lokiai.facetoon.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MemeCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextView memeInput;

  @NonNull
  public final SimpleDraweeView preview;

  @NonNull
  public final ImageView text;

  @NonNull
  public final ImageView textRect;

  private MemeCardBinding(@NonNull ConstraintLayout root, @NonNull MaterialCardView card,
      @NonNull TextView memeInput, @NonNull SimpleDraweeView preview, @NonNull ImageView text,
      @NonNull ImageView textRect) {
    this.root = root;
    this.card = card;
    this.memeInput = memeInput;
    this.preview = preview;
    this.text = text;
    this.textRect = textRect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static MemeCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error.
    int id;
    // Five lookups run in order: card, meme_input, preview, text, text_rect. For example, if card,
    // meme_input and preview are found but text is missing, the error names text, and text_rect is
    // not searched.
    missingId: {
      id = R.id.card;
      MaterialCardView card = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.meme_input;
      TextView memeInput = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (memeInput == null) {
        break missingId;
      }

      id = R.id.preview;
      // The lookup result is cast to SimpleDraweeView; a view of another type with this id throws
      // ClassCastException instead of reaching the null check.
      SimpleDraweeView preview = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.text;
      ImageView text = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.text_rect;
      ImageView textRect = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (textRect == null) {
        break missingId;
      }

      // The root cast needs the inflated root to be a ConstraintLayout.
      return new MemeCardBinding((ConstraintLayout) rootView, card, memeInput, preview, text,
          textRect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
