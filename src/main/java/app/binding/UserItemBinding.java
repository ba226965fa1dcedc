/*
 * Gives typed access to an already-inflated user row whose ConstraintLayout root holds an avatar
 * frame, an avatar view, an image, a divider, a nickname text and a LinearLayout. Only bind
 * exists, so the caller inflates the layout and passes its root. bind resolves the six children in
 * id order and throws with the first missing one's name.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.widgets.CircleAvatarView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UserItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Taken from the id avatar, whereas the field avatar is taken from avatar_view; field names and
   * id names do not line up here.
   */
  @NonNull
  public final FrameLayout avatarFrame;

  @NonNull
  public final CircleAvatarView avatar;

  /**
   * Taken from the id img; typed as SimpleDraweeView rather than a plain ImageView.
   */
  @NonNull
  public final SimpleDraweeView image;

  /**
   * Taken from the id line and typed as a plain View.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView nicknameView;

  @NonNull
  public final LinearLayout userLayout;

  private UserItemBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout avatarFrame,
      @NonNull CircleAvatarView avatar, @NonNull SimpleDraweeView image, @NonNull View divider,
      @NonNull AppCompatTextView nicknameView, @NonNull LinearLayout userLayout) {
    this.rootView = rootView;
    this.avatarFrame = avatarFrame;
    this.avatar = avatar;
    this.image = image;
    this.divider = divider;
    this.nicknameView = nicknameView;
    this.userLayout = userLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserItemBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    // Ids are tried in the order avatar, avatar_view, img, line, nickname, user_layout. A row
    // lacking both img and nickname reports img.
    missingId: {
      id = R.id.avatar;
      FrameLayout avatarFrame = ViewBindings.findChildViewById(rootView, id);
      if (avatarFrame == null) {
        break missingId;
      }

      id = R.id.avatar_view;
      CircleAvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.img;
      SimpleDraweeView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.line;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.nickname;
      AppCompatTextView nicknameView = ViewBindings.findChildViewById(rootView, id);
      if (nicknameView == null) {
        break missingId;
      }

      id = R.id.user_layout;
      LinearLayout userLayout = ViewBindings.findChildViewById(rootView, id);
      if (userLayout == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, even when all six
      // children were found.
      return new UserItemBinding((ConstraintLayout) rootView, avatarFrame, avatar, image, divider,
          nicknameView, userLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
