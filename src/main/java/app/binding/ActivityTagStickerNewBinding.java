/*
 * Holds typed references to the twelve required child views of the activity_tag_sticker_new layout
 * and to its ConstraintLayout root. Callers get an instance from either inflate overload, which
 * build the view tree and then call bind, or from bind directly on a tree that is already
 * inflated. bind finds every child in a fixed order and throws before construction if one is
 * absent. The constructor only stores what bind found, so a binding that is returned has no null
 * field.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrolin.uikit.widget.loading.LoadingView;
import com.calrolin.widget.accentcolorswiperefreshlayout.AccentColorSwipeRefreshLayout;
import com.lokiai.facetoon.R;

public final class ActivityTagStickerNewBinding implements ViewBinding {
  /**
   * Reached only through getRoot, whose covariant return type gives callers the ConstraintLayout
   * without a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adArea;

  @NonNull
  public final ImageView adBadge;

  @NonNull
  public final LoadingView adLoading;

  @NonNull
  public final FrameLayout adPlaceholder;

  @NonNull
  public final FrameLayout adView;

  /**
   * Bound from R.id.back1; the field name drops the suffix.
   */
  @NonNull
  public final ImageView back;

  @NonNull
  public final LoadingView defaultLoading;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AccentColorSwipeRefreshLayout swipeRefreshLayout;

  /**
   * Bound from R.id.title1, not from an id named title.
   */
  @NonNull
  public final LinearLayout title;

  @NonNull
  public final ConstraintLayout titleArea;

  /**
   * Bound from R.id.title_text1.
   */
  @NonNull
  public final TextView titleText;

  /**
   * Only stores references; bind is the sole caller and has already null-checked every argument.
   */
  private ActivityTagStickerNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adArea, @NonNull ImageView adBadge, @NonNull LoadingView adLoading,
      @NonNull FrameLayout adPlaceholder, @NonNull FrameLayout adView, @NonNull ImageView back,
      @NonNull LoadingView defaultLoading, @NonNull RecyclerView recyclerView,
      @NonNull AccentColorSwipeRefreshLayout swipeRefreshLayout, @NonNull LinearLayout title,
      @NonNull ConstraintLayout titleArea, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.adArea = adArea;
    this.adBadge = adBadge;
    this.adLoading = adLoading;
    this.adPlaceholder = adPlaceholder;
    this.adView = adView;
    this.back = back;
    this.defaultLoading = defaultLoading;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.title = title;
    this.titleArea = titleArea;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached to anything.
   */
  @NonNull
  public static ActivityTagStickerNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTagStickerNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout root itself, which is what
    // bind needs; the parent, when given, still supplies layout params. Attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.activity_tag_sticker_new, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws a NullPointerException naming the first missing id in lookup order: if ad_badge and
   * title1 were both absent, the message names ad_badge, because it is checked second and the
   * block exits there. rootView must itself be a ConstraintLayout or the cast in the return throws
   * ClassCastException.
   */
  @NonNull
  public static ActivityTagStickerNewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      id = R.id.ad_area;
      // findChildViewById searches only beneath rootView's children, never rootView itself, and
      // returns null when nothing matches.
      FrameLayout adArea = ViewBindings.findChildViewById(rootView, id);
      if (adArea == null) {
        break missingId;
      }

      id = R.id.ad_badge;
      ImageView adBadge = ViewBindings.findChildViewById(rootView, id);
      if (adBadge == null) {
        break missingId;
      }

      id = R.id.ad_loading;
      LoadingView adLoading = ViewBindings.findChildViewById(rootView, id);
      if (adLoading == null) {
        break missingId;
      }

      id = R.id.ad_placeholder;
      FrameLayout adPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (adPlaceholder == null) {
        break missingId;
      }

      id = R.id.adView;
      FrameLayout adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.back1;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.default_loading;
      LoadingView defaultLoading = ViewBindings.findChildViewById(rootView, id);
      if (defaultLoading == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      AccentColorSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.title1;
      LinearLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_area;
      ConstraintLayout titleArea = ViewBindings.findChildViewById(rootView, id);
      if (titleArea == null) {
        break missingId;
      }

      id = R.id.title_text1;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded.
      return new ActivityTagStickerNewBinding((ConstraintLayout) rootView, adArea, adBadge,
          adLoading, adPlaceholder, adView, back, defaultLoading, recyclerView, swipeRefreshLayout,
          title, titleArea, titleText);
    }
    // id still holds the failing lookup's id, because each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
