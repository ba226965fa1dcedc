/*
 * Turns the inflated activity_bookmark_detail layout into one object holding a typed reference to
 * each view the screen needs. Either inflate overload builds the view tree and hands it to bind.
 * bind looks up every required child by id in a fixed order and calls the private constructor only
 * after all of them are found, so an instance never holds a null view. A missing view stops
 * binding at the first absent id and raises a NullPointerException naming that id's resource. All
 * references are final and point into the single tree returned by getRoot.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrolin.uikit.widget.loading.LoadingView;
import com.calrolin.widget.accentcolorswiperefreshlayout.AccentColorSwipeRefreshLayout;
import com.lokiai.facetoon.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds only view references and keeps no listeners or data, so any behaviour wired to these views
 * lives with the caller.
 */
public final class BookmarkDetailBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind passes this same object again as rootLayout, so the two fields
   * refer to one view.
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
  public final FrameLayout avatarLayout;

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
   * Not found by id: bind casts the root itself into this field, so it equals getRoot() and
   * changes made through it affect the root.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final CardView makeBtn;

  @NonNull
  public final FrameLayout makeBtnBg;

  @NonNull
  public final TextView makeTv;

  @NonNull
  public final ImageView moreBtn;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CardView rightBtn;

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

  /**
   * Private so that bind is the only way to build an instance; it stores the arguments as given
   * and does no checking of its own, relying on bind having rejected every null first.
   */
  private BookmarkDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView adBadge,
      @NonNull FrameLayout adContainer, @NonNull LoadingView adLoading,
      @NonNull FrameLayout adView, @NonNull CardView addBtn, @NonNull TextView addToWhat,
      @NonNull ImageView animTag, @NonNull View appbarDivider, @NonNull SimpleDraweeView avatar,
      @NonNull FrameLayout avatarLayout, @NonNull ImageView backBtn,
      @NonNull ConstraintLayout clUserInfo, @NonNull CardView cvSubscribe, @NonNull View divider,
      @NonNull ImageView ivUserMark, @NonNull LinearLayout llTitleAndCount,
      @NonNull LinearLayout rootLayout, @NonNull CardView makeBtn, @NonNull FrameLayout makeBtnBg,
      @NonNull TextView makeTv, @NonNull ImageView moreBtn, @NonNull RecyclerView recyclerView,
      @NonNull CardView rightBtn, @NonNull AccentColorSwipeRefreshLayout swipeRefreshLayout,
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
    this.rootLayout = rootLayout;
    this.makeBtn = makeBtn;
    this.makeBtnBg = makeBtnBg;
    this.makeTv = makeTv;
    this.moreBtn = moreBtn;
    this.recyclerView = recyclerView;
    this.rightBtn = rightBtn;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.title = title;
    this.tvBookmarkCount = tvBookmarkCount;
    this.tvBookmarkTitle = tvBookmarkTitle;
    this.tvFollow = tvFollow;
    this.tvStickerCount = tvStickerCount;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers get the concrete root without
   * a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; without a parent, LayoutInflater does not turn the
   * root's layout_ attributes from the XML into layout params, so the container the caller later
   * adds it to decides its sizing.
   */
  @NonNull
  public static BookmarkDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, only supplies layout params during inflation; attaching is done
   * separately below so that bind always receives the layout's own root rather than the parent it
   * was added to.
   */
  @NonNull
  public static BookmarkDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_bookmark_detail, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly and a
    // null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view inflated from this layout; the root must be a LinearLayout, otherwise the
   * cast partway through throws ClassCastException before the remaining lookups run.
   */
  @NonNull
  public static BookmarkDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labeled block straight to the throw after it; only a
    // run where all lookups succeed reaches the return inside, so the throw needs no condition of
    // its own.
    missingId: {
      id = R.id.ad_badge;
      // ViewBindings.findChildViewById searches the root's descendants but not the root itself,
      // and returns null rather than throwing when the id is absent.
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
      FrameLayout avatarLayout = ViewBindings.findChildViewById(rootView, id);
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

      // No id is assigned here, so id still holds R.id.ll_title_and_count; this field is the root
      // view itself, cast rather than looked up.
      LinearLayout rootLayout = (LinearLayout) rootView;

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
      ImageView moreBtn = ViewBindings.findChildViewById(rootView, id);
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

      // Here the swipe-refresh layout is a child found by id, unlike the collections list binding,
      // where the same widget type is the root and is cast instead.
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

      // Reached only when every lookup returned non-null; the root goes in both as rootView and,
      // through rootLayout, a second time.
      return new BookmarkDetailBinding((LinearLayout) rootView, adBadge, adContainer, adLoading,
          adView, addBtn, addToWhat, animTag, appbarDivider, avatar, avatarLayout, backBtn,
          clUserInfo, cvSubscribe, divider, ivUserMark, llTitleAndCount, rootLayout, makeBtn,
          makeBtnBg, makeTv, moreBtn, recyclerView, rightBtn, swipeRefreshLayout, title,
          tvBookmarkCount, tvBookmarkTitle, tvFollow, tvStickerCount);
    }
    // id holds the first absent id in lookup order. For example, if ad_badge is found but
    // ad_container is not, the break leaves id at R.id.ad_container and getResourceName yields a
    // string ending in id/ad_container. Only that one is reported even when later views are also
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers of bind and inflate get either a complete
    // binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
