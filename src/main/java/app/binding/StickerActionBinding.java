/*
 * Binds a sticker action layout on a ConstraintLayout root: four ImageViews, a SimpleDraweeView
 * preview, and download and share labels, all required. There is no inflate method, so callers
 * inflate the layout and pass its root to bind. bind finds the seven children in order and throws,
 * naming the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lokiai.facetoon.R;

public final class StickerActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The icons come in pairs with their labels: icDownload with tvDownload, icShare with tvShare.
   */
  @NonNull
  public final ImageView diyFlag;

  @NonNull
  public final ImageView icDownload;

  @NonNull
  public final ImageView icShare;

  @NonNull
  public final ImageView menu;

  /**
   * A SimpleDraweeView, so the preview image is set through that view's API rather than as a plain
   * drawable.
   */
  @NonNull
  public final SimpleDraweeView stickerPreview;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvShare;

  private StickerActionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView diyFlag,
      @NonNull ImageView icDownload, @NonNull ImageView icShare, @NonNull ImageView menu,
      @NonNull SimpleDraweeView stickerPreview, @NonNull TextView tvDownload,
      @NonNull TextView tvShare) {
    this.rootView = rootView;
    this.diyFlag = diyFlag;
    this.icDownload = icDownload;
    this.icShare = icShare;
    this.menu = menu;
    this.stickerPreview = stickerPreview;
    this.tvDownload = tvDownload;
    this.tvShare = tvShare;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a ConstraintLayout; if menu and tv_share were both missing, the message would
   * name menu, because it is checked fourth and the block exits there.
   */
  @NonNull
  public static StickerActionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      id = R.id.diy_flag;
      ImageView diyFlag = ViewBindings.findChildViewById(rootView, id);
      if (diyFlag == null) {
        break missingId;
      }

      id = R.id.ic_download;
      ImageView icDownload = ViewBindings.findChildViewById(rootView, id);
      if (icDownload == null) {
        break missingId;
      }

      id = R.id.ic_share;
      ImageView icShare = ViewBindings.findChildViewById(rootView, id);
      if (icShare == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.sticker_preview;
      SimpleDraweeView stickerPreview = ViewBindings.findChildViewById(rootView, id);
      if (stickerPreview == null) {
        break missingId;
      }

      id = R.id.tv_download;
      TextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      return new StickerActionBinding((ConstraintLayout) rootView, diyFlag, icDownload, icShare,
          menu, stickerPreview, tvDownload, tvShare);
    }
    // id holds the first lookup that returned null, since each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
