/*
 * Binds a tag card layout whose root is a MaterialCardView and which must contain a TextView with
 * id tag_text.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.lokiai.facetoon.R;

public final class TagCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView root;

  /**
   * card and root are the same view object, both taken from rootView in bind.
   */
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextView tagText;

  private TagCardBinding(@NonNull MaterialCardView root, @NonNull MaterialCardView card,
      @NonNull TextView tagText) {
    this.root = root;
    this.card = card;
    this.tagText = tagText;
  }

  @NonNull
  @Override
  public MaterialCardView getRoot() {
    return root;
  }

  @NonNull
  public static TagCardBinding bind(@NonNull View rootView) {
    // The root view itself is the card.
    MaterialCardView card = (MaterialCardView) rootView;

    int id;
    // The cast above runs before this lookup, so a root that is not a MaterialCardView fails with
    // a ClassCastException before tag_text is searched; a missing tag_text is reported by name.
    missingId: {
      id = R.id.tag_text;
      TextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      return new TagCardBinding((MaterialCardView) rootView, card, tagText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
