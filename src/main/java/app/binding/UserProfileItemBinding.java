/*
 * Binds a user profile item layout. bind takes an already inflated ConstraintLayout root, finds
 * ten required children in a fixed order and returns a holder that exposes them, with the root
 * exposed again as container. The first missing id stops the search and is reported by resource
 * name in a NullPointerException. No inflate method exists, so inflation is left to the caller.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.widgets.CircleAvatarView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UserProfileItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final CircleAvatarView avatar;

  /**
   * bgAvatar, bgItem and placeholder are typed as plain View, so any view class under those ids is
   * accepted.
   */
  @NonNull
  public final View bgAvatar;

  @NonNull
  public final View bgItem;

  @NonNull
  public final SimpleDraweeView bgTop;

  @NonNull
  public final TextView desc;

  @NonNull
  public final AppCompatTextView fans;

  @NonNull
  public final AppCompatTextView follow;

  @NonNull
  public final AppCompatTextView nickname;

  @NonNull
  public final LinearLayout packParent;

  @NonNull
  public final View placeholder;

  /**
   * container is the same object as root, not a child looked up by id; bind sets it from rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  private UserProfileItemBinding(@NonNull ConstraintLayout root, @NonNull CircleAvatarView avatar,
      @NonNull View bgAvatar, @NonNull View bgItem, @NonNull SimpleDraweeView bgTop,
      @NonNull TextView desc, @NonNull AppCompatTextView fans, @NonNull AppCompatTextView follow,
      @NonNull AppCompatTextView nickname, @NonNull LinearLayout packParent,
      @NonNull View placeholder, @NonNull ConstraintLayout container) {
    this.root = root;
    this.avatar = avatar;
    this.bgAvatar = bgAvatar;
    this.bgItem = bgItem;
    this.bgTop = bgTop;
    this.desc = desc;
    this.fans = fans;
    this.follow = follow;
    this.nickname = nickname;
    this.packParent = packParent;
    this.placeholder = placeholder;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static UserProfileItemBinding bind(@NonNull View rootView) {
    // id keeps the last id tried, and that is the id the error message reports after a break.
    int id;
    missingId: {
      // Example: if avatar through follow are present but nickname is missing, id is R.id.nickname
      // at the break, and pack_parent and placeholder are never searched.
      id = R.id.avatar;
      CircleAvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.bg_avatar;
      View bgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (bgAvatar == null) {
        break missingId;
      }

      id = R.id.bg_item;
      View bgItem = ViewBindings.findChildViewById(rootView, id);
      if (bgItem == null) {
        break missingId;
      }

      id = R.id.bg_top;
      SimpleDraweeView bgTop = ViewBindings.findChildViewById(rootView, id);
      if (bgTop == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.fans;
      AppCompatTextView fans = ViewBindings.findChildViewById(rootView, id);
      if (fans == null) {
        break missingId;
      }

      id = R.id.follow;
      AppCompatTextView follow = ViewBindings.findChildViewById(rootView, id);
      if (follow == null) {
        break missingId;
      }

      id = R.id.nickname;
      AppCompatTextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.pack_parent;
      LinearLayout packParent = ViewBindings.findChildViewById(rootView, id);
      if (packParent == null) {
        break missingId;
      }

      id = R.id.placeholder;
      View placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      // The cast runs only after all ten children are found, so with a wrong root type a missing
      // child is still reported first by name. If all ten exist, a root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new UserProfileItemBinding((ConstraintLayout) rootView, avatar, bgAvatar, bgItem,
          bgTop, desc, fans, follow, nickname, packParent, placeholder, container);
    }
    // getResourceName returns the qualified package:type/entry name, so for the example above the
    // message ends in id/nickname.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
