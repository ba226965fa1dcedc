/*
 * Wraps a view whose LinearLayout root holds twelve required children: two ImageViews, six
 * TextViews, three LinearLayouts and one SimpleDraweeView. There is no inflate method, so the
 * caller passes an already inflated view to bind. bind resolves each id in a fixed order and
 * either constructs the binding with all twelve views or throws naming the first id it could not
 * find. All references are final and set once, so the binding reflects the views present at bind
 * time.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lokiai.facetoon.R;

public final class StickerPackItemBinding2 implements ViewBinding {
  /**
   * The root passed to bind, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView addButtonOnList;

  /**
   * Bound from id dot2 and typed as TextView, so the view there must be a TextView or a subclass.
   */
  @NonNull
  public final TextView dot2;

  @NonNull
  public final TextView downloadCount;

  @NonNull
  public final ImageView exportBtn;

  @NonNull
  public final LinearLayout normalMode;

  @NonNull
  public final LinearLayout operateLayout;

  @NonNull
  public final TextView shareCount;

  @NonNull
  public final TextView stickerCount;

  @NonNull
  public final TextView stickerPackPublisher;

  @NonNull
  public final TextView stickerPackTitle;

  /**
   * Only this LinearLayout is bound; any children placed in it are reached through this reference,
   * not through separate fields.
   */
  @NonNull
  public final LinearLayout stickerPacksListItemImageList;

  @NonNull
  public final SimpleDraweeView userAvatar;

  /**
   * The parameters are the root plus twelve views. bind passes them in exactly this order, so
   * reordering the parameters means changing the call in bind too.
   */
  private StickerPackItemBinding2(@NonNull LinearLayout root, @NonNull ImageView addButtonOnList,
      @NonNull TextView dot2, @NonNull TextView downloadCount, @NonNull ImageView exportBtn,
      @NonNull LinearLayout normalMode, @NonNull LinearLayout operateLayout,
      @NonNull TextView shareCount, @NonNull TextView stickerCount,
      @NonNull TextView stickerPackPublisher, @NonNull TextView stickerPackTitle,
      @NonNull LinearLayout stickerPacksListItemImageList,
      @NonNull SimpleDraweeView userAvatar) {
    this.root = root;
    this.addButtonOnList = addButtonOnList;
    this.dot2 = dot2;
    this.downloadCount = downloadCount;
    this.exportBtn = exportBtn;
    this.normalMode = normalMode;
    this.operateLayout = operateLayout;
    this.shareCount = shareCount;
    this.stickerCount = stickerCount;
    this.stickerPackPublisher = stickerPackPublisher;
    this.stickerPackTitle = stickerPackTitle;
    this.stickerPacksListItemImageList = stickerPacksListItemImageList;
    this.userAvatar = userAvatar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static StickerPackItemBinding2 bind(@NonNull View rootView) {
    // Looks up each required view; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      id = R.id.add_button_on_list;
      ImageView addButtonOnList = ViewBindings.findChildViewById(rootView, id);
      if (addButtonOnList == null) {
        break missingId;
      }

      id = R.id.dot2;
      TextView dot2 = ViewBindings.findChildViewById(rootView, id);
      if (dot2 == null) {
        break missingId;
      }

      id = R.id.download_count;
      TextView downloadCount = ViewBindings.findChildViewById(rootView, id);
      if (downloadCount == null) {
        break missingId;
      }

      id = R.id.export_btn;
      ImageView exportBtn = ViewBindings.findChildViewById(rootView, id);
      if (exportBtn == null) {
        break missingId;
      }

      id = R.id.normal_mode;
      LinearLayout normalMode = ViewBindings.findChildViewById(rootView, id);
      if (normalMode == null) {
        break missingId;
      }

      id = R.id.operate_layout;
      LinearLayout operateLayout = ViewBindings.findChildViewById(rootView, id);
      if (operateLayout == null) {
        break missingId;
      }

      id = R.id.share_count;
      TextView shareCount = ViewBindings.findChildViewById(rootView, id);
      if (shareCount == null) {
        break missingId;
      }

      id = R.id.sticker_count;
      TextView stickerCount = ViewBindings.findChildViewById(rootView, id);
      if (stickerCount == null) {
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

      // This id must be on a LinearLayout in the layout, or the generic assignment throws
      // ClassCastException rather than the missing-view exception.
      id = R.id.sticker_packs_list_item_image_list;
      LinearLayout stickerPacksListItemImageList = ViewBindings.findChildViewById(rootView, id);
      if (stickerPacksListItemImageList == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      SimpleDraweeView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed; the cast requires the root to be a
      // LinearLayout.
      return new StickerPackItemBinding2((LinearLayout) rootView, addButtonOnList, dot2,
          downloadCount, exportBtn, normalMode, operateLayout, shareCount, stickerCount,
          stickerPackPublisher, stickerPackTitle, stickerPacksListItemImageList, userAvatar);
    }
    // id holds the failed lookup. For example, a layout lacking export_btn reports :id/export_btn
    // even if later views such as user_avatar are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
