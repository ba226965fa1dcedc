/*
 * Gives typed access to the children of an already inflated view whose root is a FrameLayout;
 * unlike the other bindings it has no inflate method, so the caller inflates the view and passes
 * its root to bind. bind finds seven children by ID in a fixed order, stops at the first one
 * missing, and throws with that ID's resource name. Only when all are found does it build the
 * instance, so every field holds a view.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;

public final class StickerPackItemBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to FrameLayout; getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView animTag;

  @NonNull
  public final FrameLayout contentView;

  @NonNull
  public final TextView stickerCount;

  @NonNull
  public final TextView stickerPackListItemDot;

  @NonNull
  public final TextView stickerPackPublisher;

  @NonNull
  public final TextView stickerPackTitle;

  @NonNull
  public final LinearLayout stickerPacksListItemImageList;

  /**
   * Reachable only from bind, which guarantees no argument is null.
   */
  private StickerPackItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView animTag,
      @NonNull FrameLayout contentView, @NonNull TextView stickerCount,
      @NonNull TextView stickerPackListItemDot, @NonNull TextView stickerPackPublisher,
      @NonNull TextView stickerPackTitle, @NonNull LinearLayout stickerPacksListItemImageList) {
    this.rootView = rootView;
    this.animTag = animTag;
    this.contentView = contentView;
    this.stickerCount = stickerCount;
    this.stickerPackListItemDot = stickerPackListItemDot;
    this.stickerPackPublisher = stickerPackPublisher;
    this.stickerPackTitle = stickerPackTitle;
    this.stickerPacksListItemImageList = stickerPacksListItemImageList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StickerPackItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Each null result breaks out here with id still naming the lookup that failed. For example,
    // if both content_view and sticker_count are absent, content_view is reported because it is
    // tried first.
    missingId: {
      id = R.id.anim_tag;
      ImageView animTag = ViewBindings.findChildViewById(rootView, id);
      if (animTag == null) {
        break missingId;
      }

      id = R.id.content_view;
      FrameLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.sticker_count;
      TextView stickerCount = ViewBindings.findChildViewById(rootView, id);
      if (stickerCount == null) {
        break missingId;
      }

      id = R.id.sticker_pack_list_item_dot;
      TextView stickerPackListItemDot = ViewBindings.findChildViewById(rootView, id);
      if (stickerPackListItemDot == null) {
        break missingId;
      }

      id = R.id.sticker_pack_publisher;
      TextView stickerPackPublisher = ViewBindings.findChildViewById(rootView, id);
      if (stickerPackPublisher == null) {
        break missingId;
      }

      id = R.id.sticker_pack_title;
      TextView stickerPackTitle = ViewBindings.findChildViewById(rootView, id);
      if (stickerPackTitle == null) {
        break missingId;
      }

      id = R.id.sticker_packs_list_item_image_list;
      LinearLayout stickerPacksListItemImageList = ViewBindings.findChildViewById(rootView, id);
      if (stickerPacksListItemImageList == null) {
        break missingId;
      }

      // The FrameLayout cast comes after all lookups, so a wrong root type shows up as
      // ClassCastException only when every child was found.
      return new StickerPackItemBinding((FrameLayout) rootView, animTag, contentView, stickerCount,
          stickerPackListItemDot, stickerPackPublisher, stickerPackTitle,
          stickerPacksListItemImageList);
    }
    // The message carries the full resource name of the failed ID, of the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
