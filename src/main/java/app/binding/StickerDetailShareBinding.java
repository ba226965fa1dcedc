/*
 * Looks up the views of the sticker detail share dialog layout under a LinearLayout root: an ad
 * area, a preview image, a row of share buttons, a short id control and a top container. inflate
 * builds the layout, attaches it to parent only when asked and passes its root to bind. bind
 * checks fourteen child ids in a fixed order and returns a binding only when it finds every one.
 * Otherwise it throws a NullPointerException naming the first absent id.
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

/** Represents the {@code <dialog_sticker_detail_share>} view found in the {@code layout} directory. */
public final class StickerDetailShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView adBadge;

  @NonNull
  public final FrameLayout adLayout;

  /**
   * adRoot comes from the id adroot, while adLayout comes from ad_layout; both are FrameLayout and
   * both must be present.
   */
  @NonNull
  public final FrameLayout adRoot;

  /**
   * The copy link control is a CardView, not an ImageView like the facebook, instagram, story,
   * more and whatsapp buttons, so code that handles the buttons alike must allow for the different
   * type.
   */
  @NonNull
  public final CardView copyLinkButton;

  @NonNull
  public final ImageView facebookButton;

  @NonNull
  public final ImageView instagramButton;

  @NonNull
  public final ImageView instagramStoryButton;

  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final SimpleDraweeView preview;

  @NonNull
  public final LinearLayout shareArea;

  @NonNull
  public final FrameLayout shortIdButton;

  @NonNull
  public final TextView shortIdText;

  /**
   * Typed as plain View, so any view class under top_container is accepted and no subclass methods
   * are available without a cast.
   */
  @NonNull
  public final View topContainer;

  @NonNull
  public final ImageView whatsappButton;

  /**
   * Private; only bind calls it, and every argument has passed a null check there.
   */
  private StickerDetailShareBinding(@NonNull LinearLayout rootView, @NonNull ImageView adBadge,
      @NonNull FrameLayout adLayout, @NonNull FrameLayout adRoot,
      @NonNull CardView copyLinkButton, @NonNull ImageView facebookButton,
      @NonNull ImageView instagramButton, @NonNull ImageView instagramStoryButton,
      @NonNull ImageView moreButton, @NonNull SimpleDraweeView preview,
      @NonNull LinearLayout shareArea, @NonNull FrameLayout shortIdButton,
      @NonNull TextView shortIdText, @NonNull View topContainer, @NonNull ImageView whatsappButton) {
    this.rootView = rootView;
    this.adBadge = adBadge;
    this.adLayout = adLayout;
    this.adRoot = adRoot;
    this.copyLinkButton = copyLinkButton;
    this.facebookButton = facebookButton;
    this.instagramButton = instagramButton;
    this.instagramStoryButton = instagramStoryButton;
    this.moreButton = moreButton;
    this.preview = preview;
    this.shareArea = shareArea;
    this.shortIdButton = shortIdButton;
    this.shortIdText = shortIdText;
    this.topContainer = topContainer;
    this.whatsappButton = whatsappButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StickerDetailShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here gives the root layout params from it without attaching it; the addView
    // below does the attaching and throws NullPointerException if attachToParent is true with a
    // null parent.
    View root = inflater.inflate(R.layout.dialog_sticker_detail_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickerDetailShareBinding bind(@NonNull View rootView) {
    // Set before each lookup so that after a break it holds the failing id for the message.
    int id;
    // Leaves the block with the id of the first missing child view.
    missingId: {
      id = R.id.ad_badge;
      ImageView adBadge = ViewBindings.findChildViewById(rootView, id);
      if (adBadge == null) {
        break missingId;
      }

      id = R.id.ad_layout;
      FrameLayout adLayout = ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }

      id = R.id.adroot;
      FrameLayout adRoot = ViewBindings.findChildViewById(rootView, id);
      if (adRoot == null) {
        break missingId;
      }

      id = R.id.copy_link_btn;
      CardView copyLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (copyLinkButton == null) {
        break missingId;
      }

      id = R.id.fb_btn;
      ImageView facebookButton = ViewBindings.findChildViewById(rootView, id);
      if (facebookButton == null) {
        break missingId;
      }

      id = R.id.ins_btn;
      ImageView instagramButton = ViewBindings.findChildViewById(rootView, id);
      if (instagramButton == null) {
        break missingId;
      }

      id = R.id.ins_story_btn;
      ImageView instagramStoryButton = ViewBindings.findChildViewById(rootView, id);
      if (instagramStoryButton == null) {
        break missingId;
      }

      id = R.id.more_btn;
      ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.preview;
      SimpleDraweeView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.share_area;
      LinearLayout shareArea = ViewBindings.findChildViewById(rootView, id);
      if (shareArea == null) {
        break missingId;
      }

      id = R.id.short_id_btn;
      FrameLayout shortIdButton = ViewBindings.findChildViewById(rootView, id);
      if (shortIdButton == null) {
        break missingId;
      }

      id = R.id.short_id_tv;
      TextView shortIdText = ViewBindings.findChildViewById(rootView, id);
      if (shortIdText == null) {
        break missingId;
      }

      id = R.id.top_container;
      View topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.wa_btn;
      ImageView whatsappButton = ViewBindings.findChildViewById(rootView, id);
      if (whatsappButton == null) {
        break missingId;
      }

      // The LinearLayout cast comes after all fourteen lookups, so a root of another class throws
      // ClassCastException only when every child exists.
      return new StickerDetailShareBinding((LinearLayout) rootView, adBadge, adLayout, adRoot,
          copyLinkButton, facebookButton, instagramButton, instagramStoryButton, moreButton,
          preview, shareArea, shortIdButton, shortIdText, topContainer, whatsappButton);
    }
    // If both fb_btn and wa_btn are absent, the block breaks at fb_btn, the fifth check, and only
    // that name appears in the message, in the package:id/fb_btn form from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
