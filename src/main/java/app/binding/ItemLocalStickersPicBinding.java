/*
 * Binds an item layout whose ConstraintLayout root holds seven child views: two cards plus a
 * MaterialCardView, a LoadingView, a FrameLayout and two ImageViews. inflate inflates the layout
 * and passes the root to bind. bind finds each child by id in field order and stores them all in
 * final, non-null fields. A missing id ends bind with a NullPointerException that names it, and a
 * child of the wrong type ends it with a ClassCastException.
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
import com.calrolin.uikit.widget.loading.LoadingView;
import com.lokiai.facetoon.R;

public final class ItemLocalStickersPicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final MaterialCardView backCard;

  @NonNull
  public final CardView cantSelect;

  @NonNull
  public final LoadingView headerLoading;

  /**
   * Typed as CardView here, so the is_downloading view in this layout must be a CardView or a
   * subclass, otherwise the cast in bind fails.
   */
  @NonNull
  public final CardView isDownloading;

  @NonNull
  public final FrameLayout multiBox;

  @NonNull
  public final ImageView multiNum;

  @NonNull
  public final ImageView preview;

  /**
   * Parameter order matches the field order and the lookup order in bind. cantSelect and
   * isDownloading share the CardView type, so swapping those two arguments would still compile.
   */
  private ItemLocalStickersPicBinding(@NonNull ConstraintLayout root,
      @NonNull MaterialCardView backCard, @NonNull CardView cantSelect,
      @NonNull LoadingView headerLoading, @NonNull CardView isDownloading,
      @NonNull FrameLayout multiBox, @NonNull ImageView multiNum, @NonNull ImageView preview) {
    this.root = root;
    this.backCard = backCard;
    this.cantSelect = cantSelect;
    this.headerLoading = headerLoading;
    this.isDownloading = isDownloading;
    this.multiBox = multiBox;
    this.multiNum = multiNum;
    this.preview = preview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemLocalStickersPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching returns the layout's own root for bind to cast.
    // Attaching afterwards by hand requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_local_stickers_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLocalStickersPicBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the first missing view.
    int id;
    // For example, if back_card and cant_select exist but header_loading does not, break leaves id
    // at R.id.header_loading and the four later lookups are skipped.
    missingId: {
      id = R.id.back_card;
      MaterialCardView backCard = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (backCard == null) {
        break missingId;
      }

      id = R.id.cant_select;
      CardView cantSelect = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cantSelect == null) {
        break missingId;
      }

      id = R.id.header_loading;
      LoadingView headerLoading = (LoadingView) ViewBindings.findChildViewById(rootView, id);
      if (headerLoading == null) {
        break missingId;
      }

      id = R.id.is_downloading;
      CardView isDownloading = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (isDownloading == null) {
        break missingId;
      }

      id = R.id.multi_box;
      FrameLayout multiBox = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (multiBox == null) {
        break missingId;
      }

      id = R.id.multi_num;
      ImageView multiNum = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (multiNum == null) {
        break missingId;
      }

      id = R.id.preview;
      ImageView preview = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      return new ItemLocalStickersPicBinding((ConstraintLayout) rootView, backCard, cantSelect,
          headerLoading, isDownloading, multiBox, multiNum, preview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
