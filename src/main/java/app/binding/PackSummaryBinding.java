/*
 * Binds a pack summary layout with a CircleAvatarView, four SimpleDraweeView images, name and
 * nickname texts, and download, share and sticker counts. It matches PackCardBinding without the
 * bg_count view. bind resolves ten children in field order and throws with the first missing id's
 * name. It casts the root to ConstraintLayout last. Callers must supply an already inflated root,
 * since no inflate method exists.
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

public final class PackSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final CircleAvatarView avatar;

  @NonNull
  public final TextView downloadCount;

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

  /**
   * The view under sticker_count must be an AppCompatTextView or subclass, unlike the other
   * counts, which accept any TextView.
   */
  @NonNull
  public final AppCompatTextView stickerCount;

  private PackSummaryBinding(@NonNull ConstraintLayout root, @NonNull CircleAvatarView avatar,
      @NonNull TextView downloadCount, @NonNull SimpleDraweeView img1,
      @NonNull SimpleDraweeView img2, @NonNull SimpleDraweeView img3,
      @NonNull SimpleDraweeView img4, @NonNull TextView nickname, @NonNull TextView packName,
      @NonNull TextView shareCount, @NonNull AppCompatTextView stickerCount) {
    this.root = root;
    this.avatar = avatar;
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
  public static PackSummaryBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id that returned
    // null.
    missingId: {
      id = R.id.avatar;
      // A view of another class under R.id.avatar fails this cast with ClassCastException rather
      // than reaching the missing-id path.
      CircleAvatarView avatar = (CircleAvatarView) ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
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
      AppCompatTextView stickerCount = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (stickerCount == null) {
        break missingId;
      }

      // The root cast happens only once all ten children are found; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new PackSummaryBinding((ConstraintLayout) rootView, avatar, downloadCount, img1, img2,
          img3, img4, nickname, packName, shareCount, stickerCount);
    }
    // Turns the failed id into its full resource name so the message identifies the layout entry
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
