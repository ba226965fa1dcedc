/*
 * Binds the dialog_pack_detail_share layout to typed fields. Its LinearLayout root holds a preview
 * image; title, author and sticker count texts; a short id frame and text; a copy_link_btn card
 * with a copy_link_bg_container frame; and five image buttons. Only the three-argument inflate
 * exists, so callers must pass a parent and say whether to attach. inflate ends in bind, which
 * resolves all thirteen children in declaration order and throws on the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lokiai.facetoon.R;

public final class PackDetailShareDialogBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot with its LinearLayout type, so no cast is needed to add
   * children or change orientation.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final FrameLayout copyLinkBgContainer;

  @NonNull
  public final CardView copyLinkBtn;

  @NonNull
  public final ImageView fbBtn;

  @NonNull
  public final ImageView insBtn;

  @NonNull
  public final ImageView insStoryBtn;

  @NonNull
  public final ImageView moreBtn;

  /**
   * Typed as the drawee view, so callers can use its own image setters without casting from
   * ImageView.
   */
  @NonNull
  public final SimpleDraweeView preview;

  @NonNull
  public final FrameLayout shortIdBtn;

  @NonNull
  public final TextView shortIdTv;

  @NonNull
  public final TextView stickerCount;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView waBtn;

  private PackDetailShareDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView author,
      @NonNull FrameLayout copyLinkBgContainer, @NonNull CardView copyLinkBtn,
      @NonNull ImageView fbBtn, @NonNull ImageView insBtn, @NonNull ImageView insStoryBtn,
      @NonNull ImageView moreBtn, @NonNull SimpleDraweeView preview,
      @NonNull FrameLayout shortIdBtn, @NonNull TextView shortIdTv, @NonNull TextView stickerCount,
      @NonNull TextView title, @NonNull ImageView waBtn) {
    this.rootView = rootView;
    this.author = author;
    this.copyLinkBgContainer = copyLinkBgContainer;
    this.copyLinkBtn = copyLinkBtn;
    this.fbBtn = fbBtn;
    this.insBtn = insBtn;
    this.insStoryBtn = insStoryBtn;
    this.moreBtn = moreBtn;
    this.preview = preview;
    this.shortIdBtn = shortIdBtn;
    this.shortIdTv = shortIdTv;
    this.stickerCount = stickerCount;
    this.title = title;
    this.waBtn = waBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PackDetailShareDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, and attaching is done by addView below. This way root is the
    // layout's own LinearLayout in either case, not parent.
    View root = inflater.inflate(R.layout.dialog_pack_detail_share, parent, false);
    // attachToParent set to true with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PackDetailShareDialogBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // Children are checked in the same order as the constructor parameters. If several ids are
    // absent, the message names only the earliest, for example author before wa_btn.
    missingId: {
      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.copy_link_bg_container;
      FrameLayout copyLinkBgContainer = ViewBindings.findChildViewById(rootView, id);
      if (copyLinkBgContainer == null) {
        break missingId;
      }

      id = R.id.copy_link_btn;
      CardView copyLinkBtn = ViewBindings.findChildViewById(rootView, id);
      if (copyLinkBtn == null) {
        break missingId;
      }

      id = R.id.fb_btn;
      ImageView fbBtn = ViewBindings.findChildViewById(rootView, id);
      if (fbBtn == null) {
        break missingId;
      }

      id = R.id.ins_btn;
      ImageView insBtn = ViewBindings.findChildViewById(rootView, id);
      if (insBtn == null) {
        break missingId;
      }

      id = R.id.ins_story_btn;
      ImageView insStoryBtn = ViewBindings.findChildViewById(rootView, id);
      if (insStoryBtn == null) {
        break missingId;
      }

      id = R.id.more_btn;
      ImageView moreBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreBtn == null) {
        break missingId;
      }

      id = R.id.preview;
      SimpleDraweeView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.short_id_btn;
      FrameLayout shortIdBtn = ViewBindings.findChildViewById(rootView, id);
      if (shortIdBtn == null) {
        break missingId;
      }

      id = R.id.short_id_tv;
      TextView shortIdTv = ViewBindings.findChildViewById(rootView, id);
      if (shortIdTv == null) {
        break missingId;
      }

      id = R.id.sticker_count;
      TextView stickerCount = ViewBindings.findChildViewById(rootView, id);
      if (stickerCount == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.wa_btn;
      ImageView waBtn = ViewBindings.findChildViewById(rootView, id);
      if (waBtn == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout. Any other type throws a
      // ClassCastException after all thirteen lookups succeed.
      return new PackDetailShareDialogBinding((LinearLayout) rootView, author, copyLinkBgContainer,
          copyLinkBtn, fbBtn, insBtn, insStoryBtn, moreBtn, preview, shortIdBtn, shortIdTv,
          stickerCount, title, waBtn);
    }
    // Converts the failing numeric id into its package-qualified resource name, so the exception
    // names the view instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
