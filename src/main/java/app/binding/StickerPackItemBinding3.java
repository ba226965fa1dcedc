/*
 * Binds an existing item layout whose root is a LinearLayout and exposes eleven child views as
 * final fields: count texts, the publisher row, the title, a top image, an image strip and an
 * avatar. There is no inflate method, so callers inflate the layout themselves and pass its root
 * to bind. bind resolves every child by id in a fixed sequence and returns the binding only when
 * all eleven are present. Otherwise it throws an exception naming the first id it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lokiai.facetoon.R;

public final class StickerPackItemBinding3 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dot2;

  @NonNull
  public final TextView downloadCount;

  @NonNull
  public final LinearLayout operateLayout;

  @NonNull
  public final TextView shareCount;

  @NonNull
  public final TextView stickerCount;

  @NonNull
  public final TextView publisher;

  @NonNull
  public final LinearLayout publisherContainer;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView topImage;

  @NonNull
  public final LinearLayout imageList;

  @NonNull
  public final SimpleDraweeView userAvatar;

  /**
   * Private, so instances come only from bind, which has already checked that all eleven
   * references are non-null.
   */
  private StickerPackItemBinding3(@NonNull LinearLayout rootView, @NonNull TextView dot2,
      @NonNull TextView downloadCount, @NonNull LinearLayout operateLayout,
      @NonNull TextView shareCount, @NonNull TextView stickerCount, @NonNull TextView publisher,
      @NonNull LinearLayout publisherContainer, @NonNull TextView title,
      @NonNull ImageView topImage, @NonNull LinearLayout imageList,
      @NonNull SimpleDraweeView userAvatar) {
    this.rootView = rootView;
    this.dot2 = dot2;
    this.downloadCount = downloadCount;
    this.operateLayout = operateLayout;
    this.shareCount = shareCount;
    this.stickerCount = stickerCount;
    this.publisher = publisher;
    this.publisherContainer = publisherContainer;
    this.title = title;
    this.topImage = topImage;
    this.imageList = imageList;
    this.userAvatar = userAvatar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StickerPackItemBinding3 bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.dot2;
      TextView dot2 = ViewBindings.findChildViewById(rootView, id);
      if (dot2 == null) {
        break missingId;
      }

      // Checks run in the same order as the constructor parameters. For example, when dot2 exists
      // but download_count does not, the block is left here with id equal to R.id.download_count.
      id = R.id.download_count;
      TextView downloadCount = ViewBindings.findChildViewById(rootView, id);
      if (downloadCount == null) {
        break missingId;
      }

      id = R.id.operate_layout;
      LinearLayout operateLayout = ViewBindings.findChildViewById(rootView, id);
      if (operateLayout == null) {
        break missingId;
      }

      id = R.id.share_count;
      TextView shareCount = ViewBindings.findChildViewById(rootView, id);
      if (shareCount == null) {
        break missingId;
      }

      id = R.id.sticker_count;
      TextView stickerCount = ViewBindings.findChildViewById(rootView, id);
      if (stickerCount == null) {
        break missingId;
      }

      // From here on, the ids carry a sticker_pack prefix that the field names drop.
      // sticker_pack_publisher fills publisher, the container id fills publisherContainer,
      // sticker_pack_title fills title and sticker_pack_top fills topImage.
      id = R.id.sticker_pack_publisher;
      TextView publisher = ViewBindings.findChildViewById(rootView, id);
      if (publisher == null) {
        break missingId;
      }

      id = R.id.sticker_pack_publisher_continer;
      LinearLayout publisherContainer = ViewBindings.findChildViewById(rootView, id);
      if (publisherContainer == null) {
        break missingId;
      }

      id = R.id.sticker_pack_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.sticker_pack_top;
      ImageView topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      // The image list id maps to the imageList field, which is a plain LinearLayout rather than a
      // RecyclerView.
      id = R.id.sticker_packs_list_item_image_list;
      LinearLayout imageList = ViewBindings.findChildViewById(rootView, id);
      if (imageList == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      SimpleDraweeView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      // The cast runs only after all eleven lookups succeed, and it throws ClassCastException
      // unless the root is a LinearLayout.
      return new StickerPackItemBinding3((LinearLayout) rootView, dot2, downloadCount,
          operateLayout, shareCount, stickerCount, publisher, publisherContainer, title, topImage,
          imageList, userAvatar);
    }
    // The message carries the full resource name of whichever id was being checked when the block
    // was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
