/*
 * Binds a sticker list item whose root is a ConstraintLayout. The children are an add control,
 * author, title and sticker texts, a count layout, two count texts, five preview images in an
 * image layout field, and a point image. Only bind creates instances. It looks up fourteen child
 * ids in a fixed order, stops at the first absent one and throws NullPointerException naming it.
 * Otherwise it passes all of them, with the cast root, to the private constructor.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrolin.uikit.widget.ITextView;
import com.lokiai.facetoon.R;

public final class StickerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout addWa;

  @NonNull
  public final TextView author;

  @NonNull
  public final LinearLayout countLayout;

  /**
   * downloadCount and shareCount are typed ITextView while author, stickers and title are typed
   * TextView; a view of another class under either of these ids throws ClassCastException at its
   * lookup.
   */
  @NonNull
  public final ITextView downloadCount;

  /**
   * img1 to img5 are five separate fields and each is required, so a layout with fewer than five
   * of these ids fails in bind at the first absent one, such as img4 when only img1 to img3 exist.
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
  public final ConstraintLayout imgLayout;

  @NonNull
  public final ImageView point;

  @NonNull
  public final ITextView shareCount;

  @NonNull
  public final TextView stickers;

  @NonNull
  public final TextView title;

  /**
   * Private; bind is the only caller and passes fourteen checked children plus the root.
   */
  private StickerItemBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout addWa,
      @NonNull TextView author, @NonNull LinearLayout countLayout,
      @NonNull ITextView downloadCount, @NonNull SimpleDraweeView img1,
      @NonNull SimpleDraweeView img2, @NonNull SimpleDraweeView img3,
      @NonNull SimpleDraweeView img4, @NonNull SimpleDraweeView img5,
      @NonNull ConstraintLayout imgLayout, @NonNull ImageView point, @NonNull ITextView shareCount,
      @NonNull TextView stickers, @NonNull TextView title) {
    this.rootView = rootView;
    this.addWa = addWa;
    this.author = author;
    this.countLayout = countLayout;
    this.downloadCount = downloadCount;
    this.img1 = img1;
    this.img2 = img2;
    this.img3 = img3;
    this.img4 = img4;
    this.img5 = img5;
    this.imgLayout = imgLayout;
    this.point = point;
    this.shareCount = shareCount;
    this.stickers = stickers;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StickerItemBinding bind(@NonNull View rootView) {
    // Holds the current id so that, after a break, the message names the view that failed.
    int id;
    // Leaves the block with the id of the first missing child view.
    missingId: {
      id = R.id.add_wa;
      FrameLayout addWa = ViewBindings.findChildViewById(rootView, id);
      if (addWa == null) {
        break missingId;
      }

      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.count_layout;
      LinearLayout countLayout = ViewBindings.findChildViewById(rootView, id);
      if (countLayout == null) {
        break missingId;
      }

      id = R.id.download_count;
      ITextView downloadCount = ViewBindings.findChildViewById(rootView, id);
      if (downloadCount == null) {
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

      // img_layout is checked after all five images, so a layout missing both img_layout and img2
      // reports img2.
      id = R.id.img_layout;
      ConstraintLayout imgLayout = ViewBindings.findChildViewById(rootView, id);
      if (imgLayout == null) {
        break missingId;
      }

      id = R.id.point;
      ImageView point = ViewBindings.findChildViewById(rootView, id);
      if (point == null) {
        break missingId;
      }

      id = R.id.share_count;
      ITextView shareCount = ViewBindings.findChildViewById(rootView, id);
      if (shareCount == null) {
        break missingId;
      }

      id = R.id.stickers;
      TextView stickers = ViewBindings.findChildViewById(rootView, id);
      if (stickers == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The ConstraintLayout cast of the root happens only here, once all fourteen children are
      // found.
      return new StickerItemBinding((ConstraintLayout) rootView, addWa, author, countLayout,
          downloadCount, img1, img2, img3, img4, img5, imgLayout, point, shareCount, stickers,
          title);
    }
    // getResourceName gives the package:type/entry form, so a missing title yields a message
    // ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
