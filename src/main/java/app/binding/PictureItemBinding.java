/*
 * Binds an item layout that uses the same seven child ids as ItemLocalStickersPicBinding and wraps
 * the inflated ConstraintLayout root and its children in final, non-null fields. inflate inflates
 * the layout and hands its root to bind. bind looks up each child in field order and throws a
 * NullPointerException that names the first absent id. Unlike that binding, this one holds
 * is_downloading as a FrameLayout.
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

public final class PictureItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final MaterialCardView backCard;

  @NonNull
  public final CardView cantSelect;

  @NonNull
  public final LoadingView headerLoading;

  /**
   * Held as a FrameLayout, so this layout's is_downloading view must be a FrameLayout or a
   * subclass. A CardView also passes the cast, since CardView extends FrameLayout.
   */
  @NonNull
  public final FrameLayout isDownloading;

  @NonNull
  public final FrameLayout multiBox;

  @NonNull
  public final ImageView multiNum;

  @NonNull
  public final ImageView preview;

  /**
   * Parameter order matches the lookup order in bind. isDownloading and multiBox are both
   * FrameLayout, so swapping those two arguments would compile and bind the wrong views.
   */
  private PictureItemBinding(@NonNull ConstraintLayout root, @NonNull MaterialCardView backCard,
      @NonNull CardView cantSelect, @NonNull LoadingView headerLoading,
      @NonNull FrameLayout isDownloading, @NonNull FrameLayout multiBox,
      @NonNull ImageView multiNum, @NonNull ImageView preview) {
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
  public static PictureItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view as this layout's root, and
    // parent still supplies layout params. Manual attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.picture_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PictureItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the first missing view.
    int id;
    // If preview, the last lookup, is the only missing view, all six earlier lookups still run
    // before break leaves id at R.id.preview.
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
      FrameLayout isDownloading = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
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

      return new PictureItemBinding((ConstraintLayout) rootView, backCard, cantSelect, headerLoading,
          isDownloading, multiBox, multiNum, preview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
