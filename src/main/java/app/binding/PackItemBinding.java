/*
 * Binds an already inflated pack item: a FrameLayout root holding a card, a ConstraintLayout Flow
 * helper, five images img1 to img5, a lock icon, a more button, the pack name, a placeholder view
 * and a sticker count. bind resolves these twelve children in declaration order and stores them in
 * final fields. The first child that is not found aborts the whole binding with an exception.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Flow;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.card.MaterialCardView;
import com.lokiai.facetoon.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PackItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  /**
   * Flow is a ConstraintLayout helper, yet it is still a View with its own id, so it is found and
   * checked exactly like the other children.
   */
  @NonNull
  public final Flow flowImg;

  /**
   * The five images are separate fields rather than an array, so code that handles them together
   * must list img1 through img5 itself.
   */
  @NonNull
  public final SimpleDraweeView img1;

  @NonNull
  public final SimpleDraweeView img2;

  @NonNull
  public final SimpleDraweeView img3;

  @NonNull
  public final SimpleDraweeView img4;

  @NonNull
  public final SimpleDraweeView img5;

  @NonNull
  public final ImageView lock;

  @NonNull
  public final FrameLayout moreBtn;

  @NonNull
  public final TextView packname;

  /**
   * Typed as a plain View, so only View methods such as setVisibility are available without a
   * cast.
   */
  @NonNull
  public final View placeholder;

  @NonNull
  public final AppCompatTextView stickerNum;

  private PackItemBinding(@NonNull FrameLayout rootView, @NonNull MaterialCardView cardView,
      @NonNull Flow flowImg, @NonNull SimpleDraweeView img1, @NonNull SimpleDraweeView img2,
      @NonNull SimpleDraweeView img3, @NonNull SimpleDraweeView img4,
      @NonNull SimpleDraweeView img5, @NonNull ImageView lock, @NonNull FrameLayout moreBtn,
      @NonNull TextView packname, @NonNull View placeholder, @NonNull AppCompatTextView stickerNum) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.flowImg = flowImg;
    this.img1 = img1;
    this.img2 = img2;
    this.img3 = img3;
    this.img4 = img4;
    this.img5 = img5;
    this.lock = lock;
    this.moreBtn = moreBtn;
    this.packname = packname;
    this.placeholder = placeholder;
    this.stickerNum = stickerNum;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PackItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error below.
    int id;
    // The images are checked one by one; with img1 to img3 present and img4 absent, the block
    // exits with id equal to R.id.img4, and img5 and the later views are never looked up.
    missingId: {
      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.flow_img;
      Flow flowImg = ViewBindings.findChildViewById(rootView, id);
      if (flowImg == null) {
        break missingId;
      }

      id = R.id.img1;
      SimpleDraweeView img1 = ViewBindings.findChildViewById(rootView, id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.img2;
      SimpleDraweeView img2 = ViewBindings.findChildViewById(rootView, id);
      if (img2 == null) {
        break missingId;
      }

      id = R.id.img3;
      SimpleDraweeView img3 = ViewBindings.findChildViewById(rootView, id);
      if (img3 == null) {
        break missingId;
      }

      id = R.id.img4;
      SimpleDraweeView img4 = ViewBindings.findChildViewById(rootView, id);
      if (img4 == null) {
        break missingId;
      }

      id = R.id.img5;
      SimpleDraweeView img5 = ViewBindings.findChildViewById(rootView, id);
      if (img5 == null) {
        break missingId;
      }

      id = R.id.lock;
      ImageView lock = ViewBindings.findChildViewById(rootView, id);
      if (lock == null) {
        break missingId;
      }

      id = R.id.more_btn;
      FrameLayout moreBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreBtn == null) {
        break missingId;
      }

      id = R.id.packname;
      TextView packname = ViewBindings.findChildViewById(rootView, id);
      if (packname == null) {
        break missingId;
      }

      id = R.id.placeholder;
      View placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.sticker_num;
      AppCompatTextView stickerNum = ViewBindings.findChildViewById(rootView, id);
      if (stickerNum == null) {
        break missingId;
      }

      // All twelve lookups have succeeded by this point; rootView is cast to FrameLayout, the
      // declared root type, and a view of any other type raises ClassCastException here.
      return new PackItemBinding((FrameLayout) rootView, cardView, flowImg, img1, img2, img3, img4, img5,
          lock, moreBtn, packname, placeholder, stickerNum);
    }
    // getResourceName throws Resources.NotFoundException if the id has no entry in the view's
    // resources, in which case that exception replaces the missing-view message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
