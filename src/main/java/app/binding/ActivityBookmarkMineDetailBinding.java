/*
 * Gives typed access to the views of the layout R.layout.activity_bookmark_mine_detail, so callers
 * need no lookups of their own. A caller either inflates the layout through one of the two inflate
 * overloads, both of which end in bind, or passes an already inflated root straight to bind. bind
 * looks up each required child by ID and throws on the first one absent. Only after every lookup
 * succeeds does it call the private constructor, so any instance has every field set to a view.
 * The fields are final and assigned once; the class keeps no other state.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrolin.uikit.widget.loading.LoadingView;
import com.calrolin.widget.accentcolorswiperefreshlayout.AccentColorSwipeRefreshLayout;
import com.lokiai.facetoon.R;

public final class ActivityBookmarkMineDetailBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; the public rootAlias field refers to this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView adBadge;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final LoadingView adLoading;

  @NonNull
  public final FrameLayout adView;

  @NonNull
  public final CardView addBtn;

  @NonNull
  public final TextView addToWhat;

  @NonNull
  public final ImageView animTag;

  @NonNull
  public final View appbarDivider;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final CardView avatarLayout;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ConstraintLayout clUserInfo;

  @NonNull
  public final CardView cvSubscribe;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivUserMark;

  @NonNull
  public final LinearLayout llTitleAndCount;

  /**
   * Not found by ID: bind assigns the root view itself here, so this is always the same object as
   * rootView rather than a separate view in the tree.
   */
  @NonNull
  public final LinearLayout rootAlias;

  @NonNull
  public final CardView makeBtn;

  @NonNull
  public final FrameLayout makeBtnBg;

  @NonNull
  public final TextView makeTv;

  @NonNull
  public final AppCompatImageView moreBtn;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CardView rightBtn;

  @NonNull
  public final AppCompatImageView shareBtn;

  @NonNull
  public final AppCompatImageView shareBtnIcon;

  @NonNull
  public final TextView stickerTitle;

  @NonNull
  public final AccentColorSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvBookmarkCount;

  @NonNull
  public final TextView tvBookmarkTitle;

  @NonNull
  public final TextView tvFollow;

  @NonNull
  public final TextView tvStickerCount;

  private ActivityBookmarkMineDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView adBadge, @NonNull FrameLayout adContainer, @NonNull LoadingView adLoading,
      @NonNull FrameLayout adView, @NonNull CardView addBtn, @NonNull TextView addToWhat,
      @NonNull ImageView animTag, @NonNull View appbarDivider, @NonNull SimpleDraweeView avatar,
      @NonNull CardView avatarLayout, @NonNull ImageView backBtn,
      @NonNull ConstraintLayout clUserInfo, @NonNull CardView cvSubscribe, @NonNull View divider,
      @NonNull ImageView ivUserMark, @NonNull LinearLayout llTitleAndCount,
      @NonNull LinearLayout rootAlias, @NonNull CardView makeBtn, @NonNull FrameLayout makeBtnBg,
      @NonNull TextView makeTv, @NonNull AppCompatImageView moreBtn,
      @NonNull RecyclerView recyclerView, @NonNull CardView rightBtn,
      @NonNull AppCompatImageView shareBtn, @NonNull AppCompatImageView shareBtnIcon,
      @NonNull TextView stickerTitle, @NonNull AccentColorSwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView title, @NonNull TextView tvBookmarkCount,
      @NonNull TextView tvBookmarkTitle, @NonNull TextView tvFollow,
      @NonNull TextView tvStickerCount) {
    this.rootView = rootView;
    this.adBadge = adBadge;
    this.adContainer = adContainer;
    this.adLoading = adLoading;
    this.adView = adView;
    this.addBtn = addBtn;
    this.addToWhat = addToWhat;
    this.animTag = animTag;
    this.appbarDivider = appbarDivider;
    this.avatar = avatar;
    this.avatarLayout = avatarLayout;
    this.backBtn = backBtn;
    this.clUserInfo = clUserInfo;
    this.cvSubscribe = cvSubscribe;
    this.divider = divider;
    this.ivUserMark = ivUserMark;
    this.llTitleAndCount = llTitleAndCount;
    this.rootAlias = rootAlias;
    this.makeBtn = makeBtn;
    this.makeBtnBg = makeBtnBg;
    this.makeTv = makeTv;
    this.moreBtn = moreBtn;
    this.recyclerView = recyclerView;
    this.rightBtn = rightBtn;
    this.shareBtn = shareBtn;
    this.shareBtnIcon = shareBtnIcon;
    this.stickerTitle = stickerTitle;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.title = title;
    this.tvBookmarkCount = tvBookmarkCount;
    this.tvBookmarkTitle = tvBookmarkTitle;
    this.tvFollow = tvFollow;
    this.tvStickerCount = tvStickerCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookmarkMineDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookmarkMineDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root from its XML
    // attributes; attaching is left to the step below instead of being done by the inflater.
    View root = inflater.inflate(R.layout.activity_bookmark_mine_detail, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is then called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs on the same root whether or not it was attached, so the lookups are identical
    // in both cases.
    return ActivityBookmarkMineDetailBinding.bind(root);
  }

  @NonNull
  public static ActivityBookmarkMineDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // A failed lookup breaks out of this block with id still holding the ID just tried, which the
    // code after the block turns into the error message. Lookups run in this fixed order, so if
    // both ad_badge and add_btn are missing, only ad_badge is reported.
    missingId: {
      id = R.id.ad_badge;
      // findChildViewById searches the root's children and their descendants, not the root itself.
      // The result is cast to the declared type, so a view with this ID but another class fails
      // with ClassCastException rather than the missing-view error.
      ImageView adBadge = ViewBindings.findChildViewById(rootView, id);
      if (adBadge == null) {
        break missingId;
      }

      id = R.id.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.ad_loading;
      LoadingView adLoading = ViewBindings.findChildViewById(rootView, id);
      if (adLoading == null) {
        break missingId;
      }

      id = R.id.adView;
      FrameLayout adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.add_btn;
      CardView addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.add_to_what;
      TextView addToWhat = ViewBindings.findChildViewById(rootView, id);
      if (addToWhat == null) {
        break missingId;
      }

      id = R.id.anim_tag;
      ImageView animTag = ViewBindings.findChildViewById(rootView, id);
      if (animTag == null) {
        break missingId;
      }

      id = R.id.appbar_divider;
      View appbarDivider = ViewBindings.findChildViewById(rootView, id);
      if (appbarDivider == null) {
        break missingId;
      }

      id = R.id.avatar;
      SimpleDraweeView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatar_layout;
      CardView avatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }

      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.cl_user_info;
      ConstraintLayout clUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (clUserInfo == null) {
        break missingId;
      }

      id = R.id.cv_subscribe;
      CardView cvSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (cvSubscribe == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_user_mark;
      ImageView ivUserMark = ViewBindings.findChildViewById(rootView, id);
      if (ivUserMark == null) {
        break missingId;
      }

      id = R.id.ll_title_and_count;
      LinearLayout llTitleAndCount = ViewBindings.findChildViewById(rootView, id);
      if (llTitleAndCount == null) {
        break missingId;
      }

      // This cast happens before the remaining lookups, so a root that is not a LinearLayout fails
      // here with ClassCastException, even if a later ID is also missing.
      LinearLayout rootAlias = (LinearLayout) rootView;

      id = R.id.make_btn;
      CardView makeBtn = ViewBindings.findChildViewById(rootView, id);
      if (makeBtn == null) {
        break missingId;
      }

      id = R.id.make_btn_bg;
      FrameLayout makeBtnBg = ViewBindings.findChildViewById(rootView, id);
      if (makeBtnBg == null) {
        break missingId;
      }

      id = R.id.make_tv;
      TextView makeTv = ViewBindings.findChildViewById(rootView, id);
      if (makeTv == null) {
        break missingId;
      }

      id = R.id.more_btn;
      AppCompatImageView moreBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreBtn == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.right_btn;
      CardView rightBtn = ViewBindings.findChildViewById(rootView, id);
      if (rightBtn == null) {
        break missingId;
      }

      id = R.id.share_btn;
      AppCompatImageView shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.share_btn_icon;
      AppCompatImageView shareBtnIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareBtnIcon == null) {
        break missingId;
      }

      id = R.id.sticker_title;
      TextView stickerTitle = ViewBindings.findChildViewById(rootView, id);
      if (stickerTitle == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      AccentColorSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_bookmark_count;
      TextView tvBookmarkCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBookmarkCount == null) {
        break missingId;
      }

      id = R.id.tv_bookmark_title;
      TextView tvBookmarkTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBookmarkTitle == null) {
        break missingId;
      }

      id = R.id.tvFollow;
      TextView tvFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvFollow == null) {
        break missingId;
      }

      id = R.id.tv_sticker_count;
      TextView tvStickerCount = ViewBindings.findChildViewById(rootView, id);
      if (tvStickerCount == null) {
        break missingId;
      }

      // Reached only when no lookup above returned null. The root is cast again and passed as both
      // rootView and rootAlias, so both fields hold the same object.
      return new ActivityBookmarkMineDetailBinding((LinearLayout) rootView, adBadge, adContainer,
          adLoading, adView, addBtn, addToWhat, animTag, appbarDivider, avatar, avatarLayout,
          backBtn, clUserInfo, cvSubscribe, divider, ivUserMark, llTitleAndCount, rootAlias,
          makeBtn, makeBtnBg, makeTv, moreBtn, recyclerView, rightBtn, shareBtn, shareBtnIcon,
          stickerTitle, swipeRefreshLayout, title, tvBookmarkCount, tvBookmarkTitle, tvFollow,
          tvStickerCount);
    }
    // getResourceName turns the failed ID into its full resource name, of the form
    // package:id/entry, so the message names the layout entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException, not a dedicated type, so a caller that
    // wants to catch it must catch NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
