/*
 * Binds the item_mine_favorites layout: a ConstraintLayout root with six children found by id,
 * namely a SimpleDraweeView, three ImageViews and two AppCompatTextViews. inflate builds one item
 * tree and passes it to bind, which looks up each child in order and throws a NullPointerException
 * naming the first one absent. The root is also exposed as rootLayout, so the binding holds that
 * view under two names.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lokiai.facetoon.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MineFavoritesItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final ImageView avatarBg;

  @NonNull
  public final ImageView avatarEmpty;

  /**
   * Same object as the root; bind casts it rather than looking it up.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView ivAnimTag;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvStickers;

  private MineFavoritesItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView avatar, @NonNull ImageView avatarBg, @NonNull ImageView avatarEmpty,
      @NonNull ConstraintLayout rootLayout, @NonNull ImageView ivAnimTag,
      @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvStickers) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarBg = avatarBg;
    this.avatarEmpty = avatarEmpty;
    this.rootLayout = rootLayout;
    this.ivAnimTag = ivAnimTag;
    this.tvName = tvName;
    this.tvStickers = tvStickers;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The parent supplies layout params during inflation without the view being added;
   * attachToParent true with a null parent throws at addView.
   */
  @NonNull
  public static MineFavoritesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_mine_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineFavoritesItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.avatar;
      SimpleDraweeView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatar_bg;
      ImageView avatarBg = ViewBindings.findChildViewById(rootView, id);
      if (avatarBg == null) {
        break missingId;
      }

      id = R.id.avatar_empty;
      ImageView avatarEmpty = ViewBindings.findChildViewById(rootView, id);
      if (avatarEmpty == null) {
        break missingId;
      }

      // No lookup happens here, so id keeps R.id.avatar_empty; a root that is not a
      // ConstraintLayout throws ClassCastException at this cast, before iv_anim_tag is searched.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.iv_anim_tag;
      ImageView ivAnimTag = ViewBindings.findChildViewById(rootView, id);
      if (ivAnimTag == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_stickers;
      AppCompatTextView tvStickers = ViewBindings.findChildViewById(rootView, id);
      if (tvStickers == null) {
        break missingId;
      }

      return new MineFavoritesItemBinding((ConstraintLayout) rootView, avatar, avatarBg,
          avatarEmpty, rootLayout, ivAnimTag, tvName, tvStickers);
    }
    // Builds the message from the resource name of the failed id, for example a name ending in
    // id/tv_name when only tv_name is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
