/*
 * Binds a pack card layout: a CircleAvatarView, four SimpleDraweeView images, name and nickname
 * texts, download, share and sticker counts, and a plain View under bg_count. bind looks up the
 * eleven children in field order and throws on the first miss, using that id's resource name. Only
 * after every child is found does it cast the root to ConstraintLayout. There is no inflate
 * method, so callers inflate the layout themselves and pass its root in.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.widgets.CircleAvatarView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PackCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final CircleAvatarView avatar;

  /**
   * Typed only as View, so its lookup has no cast and any view class under bg_count is accepted.
   */
  @NonNull
  public final View bgCount;

  @NonNull
  public final TextView downloadCount;

  /**
   * img1 to img4 are four separate children with their own ids; each must exist or bind fails at
   * that id.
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
  public final TextView nickname;

  @NonNull
  public final TextView packName;

  @NonNull
  public final TextView shareCount;

  @NonNull
  public final AppCompatTextView stickerCount;

  private PackCardBinding(@NonNull ConstraintLayout root, @NonNull CircleAvatarView avatar,
      @NonNull View bgCount, @NonNull TextView downloadCount, @NonNull SimpleDraweeView img1,
      @NonNull SimpleDraweeView img2, @NonNull SimpleDraweeView img3,
      @NonNull SimpleDraweeView img4, @NonNull TextView nickname, @NonNull TextView packName,
      @NonNull TextView shareCount, @NonNull AppCompatTextView stickerCount) {
    this.root = root;
    this.avatar = avatar;
    this.bgCount = bgCount;
    this.downloadCount = downloadCount;
    this.img1 = img1;
    this.img2 = img2;
    this.img3 = img3;
    this.img4 = img4;
    this.nickname = nickname;
    this.packName = packName;
    this.shareCount = shareCount;
    this.stickerCount = stickerCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PackCardBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every failed lookup one exit: break skips the return and falls
    // through to the lines that build the error from the current id.
    missingId: {
      id = R.id.avatar;
      // The cast applies to whatever view was found. If the layout uses a different class under
      // this id, a ClassCastException is thrown instead of the missing-id error.
      CircleAvatarView avatar = (CircleAvatarView) ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.bg_count;
      View bgCount = ViewBindings.findChildViewById(rootView, id);
      if (bgCount == null) {
        break missingId;
      }

      id = R.id.download_count;
      TextView downloadCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (downloadCount == null) {
        break missingId;
      }

      id = R.id.img1;
      SimpleDraweeView img1 = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.img2;
      SimpleDraweeView img2 = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
      if (img2 == null) {
        break missingId;
      }

      id = R.id.img3;
      SimpleDraweeView img3 = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
      if (img3 == null) {
        break missingId;
      }

      id = R.id.img4;
      SimpleDraweeView img4 = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
      if (img4 == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.pack_name;
      TextView packName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (packName == null) {
        break missingId;
      }

      id = R.id.share_count;
      TextView shareCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (shareCount == null) {
        break missingId;
      }

      id = R.id.sticker_count;
      // Declared as AppCompatTextView, so the view under sticker_count must be that class or a
      // subclass for this cast to succeed.
      AppCompatTextView stickerCount = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (stickerCount == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; the cast runs only after all eleven children are
      // found.
      return new PackCardBinding((ConstraintLayout) rootView, avatar, bgCount, downloadCount, img1,
          img2, img3, img4, nickname, packName, shareCount, stickerCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
