/*
 * Binds an already inflated pack item layout: bind looks up twelve required child views by id
 * under a ConstraintLayout root and stores them, with the root, in final fields that callers read
 * directly. The constructor is private, so bind is the only way to get an instance, and it either
 * returns a fully populated binding or throws, so no field is null afterwards. Lookups run in a
 * fixed order, and the first child not found ends the search and is named in the exception.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.widgets.CircleAvatarView;

public final class PackItemBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatTextView allCount;

  @NonNull
  public final CircleAvatarView avatar;

  @NonNull
  public final View bgCount;

  @NonNull
  public final ConstraintLayout content;

  /**
   * A ConstraintLayout Group, so changing its visibility applies to the views it references rather
   * than to a widget of its own.
   */
  @NonNull
  public final Group groupStickerCount;

  /**
   * First of four image views, img1 to img4, each looked up and required separately by bind.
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
  public final AppCompatTextView stickerCount;

  private PackItemBinding2(@NonNull ConstraintLayout root, @NonNull AppCompatTextView allCount,
      @NonNull CircleAvatarView avatar, @NonNull View bgCount, @NonNull ConstraintLayout content,
      @NonNull Group groupStickerCount, @NonNull SimpleDraweeView img1,
      @NonNull SimpleDraweeView img2, @NonNull SimpleDraweeView img3,
      @NonNull SimpleDraweeView img4, @NonNull TextView nickname, @NonNull TextView packName,
      @NonNull AppCompatTextView stickerCount) {
    this.root = root;
    this.allCount = allCount;
    this.avatar = avatar;
    this.bgCount = bgCount;
    this.content = content;
    this.groupStickerCount = groupStickerCount;
    this.img1 = img1;
    this.img2 = img2;
    this.img3 = img3;
    this.img4 = img4;
    this.nickname = nickname;
    this.packName = packName;
    this.stickerCount = stickerCount;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * The root is cast to ConstraintLayout only after every child is found, so a wrong root type
   * shows up as a ClassCastException only once all twelve ids resolve.
   */
  @NonNull
  public static PackItemBinding2 bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // id holds the last id tried, so after a break it names the failing lookup; if both img2 and
    // nickname are absent, the search stops at img2, the message names img2, and nickname is never
    // looked up.
    missingId: {
      id = R.id.all_count;
      AppCompatTextView allCount = ViewBindings.findChildViewById(rootView, id);
      if (allCount == null) {
        break missingId;
      }

      id = R.id.avatar;
      CircleAvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.bg_count;
      View bgCount = ViewBindings.findChildViewById(rootView, id);
      if (bgCount == null) {
        break missingId;
      }

      // content is a ConstraintLayout found by id among the root's children, kept apart from the
      // root itself; the root is held privately and content publicly.
      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.group_sticker_count;
      Group groupStickerCount = ViewBindings.findChildViewById(rootView, id);
      if (groupStickerCount == null) {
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

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.pack_name;
      TextView packName = ViewBindings.findChildViewById(rootView, id);
      if (packName == null) {
        break missingId;
      }

      id = R.id.sticker_count;
      AppCompatTextView stickerCount = ViewBindings.findChildViewById(rootView, id);
      if (stickerCount == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; this is the block's sole normal exit.
      return new PackItemBinding2((ConstraintLayout) rootView, allCount, avatar, bgCount, content,
          groupStickerCount, img1, img2, img3, img4, nickname, packName, stickerCount);
    }
    // getResourceName gives the full package:type/entry name of the id, which is appended to the
    // fixed prefix below.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a partly bound item.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
