/*
 * Binds a LinearLayout item holding a card, an image and a title, and also exposes the root itself
 * as container. bind has no inflate partner and works on a view made elsewhere. It looks up card,
 * img and title by id and takes container by casting the root, so container and getRoot() refer to
 * the same view.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;

public final class TitledCardItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView img;

  /**
   * Not looked up by id: bind fills it from the root, because child lookups search only below the
   * root.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView title;

  private TitledCardItemBinding(@NonNull LinearLayout rootView, @NonNull CardView card,
      @NonNull ImageView img, @NonNull LinearLayout container, @NonNull TextView title) {
    this.rootView = rootView;
    this.card = card;
    this.img = img;
    this.container = container;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitledCardItemBinding bind(@NonNull View rootView) {
    // Every required child must exist; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      // This cast runs before the title lookup, so a root of the wrong type throws
      // ClassCastException before a missing title could be reported.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new TitledCardItemBinding((LinearLayout) rootView, card, img, container, title);
    }
    // id holds only card, img or title here, because container never changes it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
