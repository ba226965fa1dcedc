/*
 * Binds one item_gallery_select view tree to five typed child fields plus its ConstraintLayout
 * root. inflate creates the tree without attaching it through the inflater, optionally adds it to
 * the parent itself, and then delegates to bind. bind resolves each child in a fixed order and
 * fails fast on the first absent one. Holders that reuse the root can keep this object, because
 * every field is final and points into that same tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.lokiai.facetoon.R;

public final class GallerySelectItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView backCard;

  @NonNull
  public final CardView cantSelectCard;

  @NonNull
  public final FrameLayout multiBox;

  @NonNull
  public final ImageView multiNum;

  @NonNull
  public final ImageView preview;

  private GallerySelectItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView backCard, @NonNull CardView cantSelectCard,
      @NonNull FrameLayout multiBox, @NonNull ImageView multiNum, @NonNull ImageView preview) {
    this.rootView = rootView;
    this.backCard = backCard;
    this.cantSelectCard = cantSelectCard;
    this.multiBox = multiBox;
    this.multiNum = multiNum;
    this.preview = preview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GallerySelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root gets matching LayoutParams; attaching here would make
    // inflate return the parent instead of the item root.
    View root = inflater.inflate(R.layout.item_gallery_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GallerySelectItemBinding bind(@NonNull View rootView) {
    // Every required child must exist; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.back_card;
      MaterialCardView backCard = ViewBindings.findChildViewById(rootView, id);
      if (backCard == null) {
        break missingId;
      }

      // cantSelectCard is read from the id cant_select, so the field and id names differ.
      id = R.id.cant_select;
      CardView cantSelectCard = ViewBindings.findChildViewById(rootView, id);
      if (cantSelectCard == null) {
        break missingId;
      }

      id = R.id.multi_box;
      FrameLayout multiBox = ViewBindings.findChildViewById(rootView, id);
      if (multiBox == null) {
        break missingId;
      }

      id = R.id.multi_num;
      ImageView multiNum = ViewBindings.findChildViewById(rootView, id);
      if (multiNum == null) {
        break missingId;
      }

      id = R.id.preview;
      ImageView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      // Reaching this line means all five lookups returned non-null; a root of another type fails
      // the ConstraintLayout cast here.
      return new GallerySelectItemBinding((ConstraintLayout) rootView, backCard, cantSelectCard,
          multiBox, multiNum, preview);
    }
    // Example: with back_card and cant_select present but multi_box absent, id still holds
    // R.id.multi_box, so that name is resolved and thrown. getResourceName itself throws
    // Resources.NotFoundException for an id the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
