/*
 * Gives typed access to a sticker item view whose CardView root holds thirteen required children.
 * They are text views for author, time, download count, share count and a download-only label, a
 * count LinearLayout, two SimpleDraweeView previews, a menu button and icon, an HD flag, an editor
 * container and a constraint Group. Only bind is provided, so the caller inflates the item layout
 * and passes its root. bind resolves each child in turn and throws with the first missing id, so a
 * returned binding has every field set.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrolin.uikit.widget.ITextView;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.ads.widget.RectFrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StickerItemBinding3 implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ITextView authorView;

  @NonNull
  public final LinearLayout countLayout;

  @NonNull
  public final ITextView downloadCount;

  @NonNull
  public final TextView downloadOnly;

  @NonNull
  public final RectFrameLayout editorContainer;

  /**
   * A constraint Group is a layout helper rather than a drawn view, but it has an id and is found
   * by the same lookup as the other children. Setting its visibility changes the views it
   * references.
   */
  @NonNull
  public final Group groupInfo;

  @NonNull
  public final ImageView hdFlag;

  /**
   * Typed as a plain View, so only View methods such as click listeners and visibility are
   * available without a cast; menuView is the separate ImageView taken from menu_view.
   */
  @NonNull
  public final View menuBtn;

  @NonNull
  public final ImageView menuView;

  @NonNull
  public final ITextView shareCount;

  @NonNull
  public final SimpleDraweeView stickerPreview;

  /**
   * The second preview, taken from sticker_preview_detail; it and stickerPreview are distinct
   * SimpleDraweeView instances.
   */
  @NonNull
  public final SimpleDraweeView stickerPreviewDetail;

  @NonNull
  public final ITextView timeView;

  private StickerItemBinding3(@NonNull CardView rootView, @NonNull ITextView authorView,
      @NonNull LinearLayout countLayout, @NonNull ITextView downloadCount,
      @NonNull TextView downloadOnly, @NonNull RectFrameLayout editorContainer,
      @NonNull Group groupInfo, @NonNull ImageView hdFlag, @NonNull View menuBtn,
      @NonNull ImageView menuView, @NonNull ITextView shareCount,
      @NonNull SimpleDraweeView stickerPreview, @NonNull SimpleDraweeView stickerPreviewDetail,
      @NonNull ITextView timeView) {
    this.rootView = rootView;
    this.authorView = authorView;
    this.countLayout = countLayout;
    this.downloadCount = downloadCount;
    this.downloadOnly = downloadOnly;
    this.editorContainer = editorContainer;
    this.groupInfo = groupInfo;
    this.hdFlag = hdFlag;
    this.menuBtn = menuBtn;
    this.menuView = menuView;
    this.shareCount = shareCount;
    this.stickerPreview = stickerPreview;
    this.stickerPreviewDetail = stickerPreviewDetail;
    this.timeView = timeView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static StickerItemBinding3 bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    // Thirteen lookups run in id order from author to time. A layout missing both share_count and
    // time reports share_count, because the block is left at the first null.
    missingId: {
      id = R.id.author;
      ITextView authorView = ViewBindings.findChildViewById(rootView, id);
      if (authorView == null) {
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

      id = R.id.download_only;
      TextView downloadOnly = ViewBindings.findChildViewById(rootView, id);
      if (downloadOnly == null) {
        break missingId;
      }

      id = R.id.editor_container;
      RectFrameLayout editorContainer = ViewBindings.findChildViewById(rootView, id);
      if (editorContainer == null) {
        break missingId;
      }

      // If group_info is absent, the break happens here after author through editor_container were
      // found, and the message names group_info.
      id = R.id.group_info;
      Group groupInfo = ViewBindings.findChildViewById(rootView, id);
      if (groupInfo == null) {
        break missingId;
      }

      id = R.id.hd_flag;
      ImageView hdFlag = ViewBindings.findChildViewById(rootView, id);
      if (hdFlag == null) {
        break missingId;
      }

      id = R.id.menu_btn;
      View menuBtn = ViewBindings.findChildViewById(rootView, id);
      if (menuBtn == null) {
        break missingId;
      }

      id = R.id.menu_view;
      ImageView menuView = ViewBindings.findChildViewById(rootView, id);
      if (menuView == null) {
        break missingId;
      }

      id = R.id.share_count;
      ITextView shareCount = ViewBindings.findChildViewById(rootView, id);
      if (shareCount == null) {
        break missingId;
      }

      id = R.id.sticker_preview;
      SimpleDraweeView stickerPreview = ViewBindings.findChildViewById(rootView, id);
      if (stickerPreview == null) {
        break missingId;
      }

      id = R.id.sticker_preview_detail;
      SimpleDraweeView stickerPreviewDetail = ViewBindings.findChildViewById(rootView, id);
      if (stickerPreviewDetail == null) {
        break missingId;
      }

      id = R.id.time;
      ITextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      // The CardView cast happens last, so a root of any other type throws ClassCastException even
      // when every child exists.
      return new StickerItemBinding3((CardView) rootView, authorView, countLayout, downloadCount,
          downloadOnly, editorContainer, groupInfo, hdFlag, menuBtn, menuView, shareCount,
          stickerPreview, stickerPreviewDetail, timeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
