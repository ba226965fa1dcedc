/*
 * Binds an already inflated sticker selection cell rooted in a RectFrameLayout, exposing a
 * selection badge, a number text, two background images and the sticker preview. bind looks up the
 * five children in declaration order and builds the binding only if all of them exist.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.ads.widget.RectFrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StickerSelectItemBinding implements ViewBinding {
  @NonNull
  private final RectFrameLayout rootView;

  @NonNull
  public final FrameLayout selectBadge;

  @NonNull
  public final TextView selectNumTv;

  /**
   * The two backgrounds are separate ImageView fields, bound from selected_badge_bg and
   * selected_normal_bg, so each can be changed independently of the other.
   */
  @NonNull
  public final ImageView selectedBadgeBg;

  @NonNull
  public final ImageView selectedNormalBg;

  @NonNull
  public final SimpleDraweeView stickerPreview;

  private StickerSelectItemBinding(@NonNull RectFrameLayout rootView,
      @NonNull FrameLayout selectBadge, @NonNull TextView selectNumTv,
      @NonNull ImageView selectedBadgeBg, @NonNull ImageView selectedNormalBg,
      @NonNull SimpleDraweeView stickerPreview) {
    this.rootView = rootView;
    this.selectBadge = selectBadge;
    this.selectNumTv = selectNumTv;
    this.selectedBadgeBg = selectedBadgeBg;
    this.selectedNormalBg = selectedNormalBg;
    this.stickerPreview = stickerPreview;
  }

  @Override
  @NonNull
  public RectFrameLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be the item's root itself, not a parent of it: the lookups search the root's
   * descendants, and the root is then cast to RectFrameLayout.
   */
  @NonNull
  public static StickerSelectItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error below.
    int id;
    // With select_badge and select_num_tv found but selected_badge_bg absent, the block ends with
    // id set to R.id.selected_badge_bg, and the remaining two views are not searched.
    missingId: {
      id = R.id.select_badge;
      FrameLayout selectBadge = ViewBindings.findChildViewById(rootView, id);
      if (selectBadge == null) {
        break missingId;
      }

      id = R.id.select_num_tv;
      TextView selectNumTv = ViewBindings.findChildViewById(rootView, id);
      if (selectNumTv == null) {
        break missingId;
      }

      id = R.id.selected_badge_bg;
      ImageView selectedBadgeBg = ViewBindings.findChildViewById(rootView, id);
      if (selectedBadgeBg == null) {
        break missingId;
      }

      id = R.id.selected_normal_bg;
      ImageView selectedNormalBg = ViewBindings.findChildViewById(rootView, id);
      if (selectedNormalBg == null) {
        break missingId;
      }

      id = R.id.sticker_preview;
      SimpleDraweeView stickerPreview = ViewBindings.findChildViewById(rootView, id);
      if (stickerPreview == null) {
        break missingId;
      }

      return new StickerSelectItemBinding((RectFrameLayout) rootView, selectBadge, selectNumTv,
          selectedBadgeBg, selectedNormalBg, stickerPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
