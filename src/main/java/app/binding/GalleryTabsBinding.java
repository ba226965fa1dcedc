/*
 * Looks up the views of the gallery tabs layout once and keeps them in final fields, so callers
 * can reach each child without searching again. A caller either uses inflate, which builds the
 * layout and passes its root to bind, or calls bind on a root it already has. bind checks each
 * required child id in a fixed order. It returns a filled binding or throws on the first id it
 * cannot find. The root must be a LinearLayout and is exposed twice, through getRoot and through
 * contentRoot.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.calrolin.uikit.widget.loading.LoadingView;
import com.lokiai.facetoon.R;

public final class GalleryTabsBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot with the narrower LinearLayout type instead of plain
   * View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout adArea;

  @NonNull
  public final ImageView adBadge;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final LoadingView adLoading;

  @NonNull
  public final FrameLayout adPlaceholder;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final ImageView galleryClose;

  @NonNull
  public final TextView galleryText;

  /**
   * Holds the same object as rootView, because bind assigns the cast root to it instead of looking
   * up a child.
   */
  @NonNull
  public final LinearLayout contentRoot;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so instances come only from bind, which passes in views it has already checked for
   * null.
   */
  private GalleryTabsBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout adArea,
      @NonNull ImageView adBadge, @NonNull FrameLayout adContainer, @NonNull LoadingView adLoading,
      @NonNull FrameLayout adPlaceholder, @NonNull FrameLayout contentLayout,
      @NonNull ImageView galleryClose, @NonNull TextView galleryText,
      @NonNull LinearLayout contentRoot, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.adArea = adArea;
    this.adBadge = adBadge;
    this.adContainer = adContainer;
    this.adLoading = adLoading;
    this.adPlaceholder = adPlaceholder;
    this.contentLayout = contentLayout;
    this.galleryClose = galleryClose;
    this.galleryText = galleryText;
    this.contentRoot = contentRoot;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching is false lets the inflater build layout params for the root
    // from parent without adding it; the explicit addView below then attaches it. When
    // attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_grallery_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryTabsBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, on a miss, it still holds the id that failed; the code
    // after the block reads it to build the message.
    int id;
    // Leaves the block with the id of the first missing child view.
    missingId: {
      id = R.id.ad_area;
      ConstraintLayout adArea = ViewBindings.findChildViewById(rootView, id);
      if (adArea == null) {
        break missingId;
      }

      id = R.id.ad_badge;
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

      id = R.id.ad_placeholder;
      FrameLayout adPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (adPlaceholder == null) {
        break missingId;
      }

      id = R.id.content_layout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.gallery_close;
      ImageView galleryClose = ViewBindings.findChildViewById(rootView, id);
      if (galleryClose == null) {
        break missingId;
      }

      id = R.id.gallery_tv;
      TextView galleryText = ViewBindings.findChildViewById(rootView, id);
      if (galleryText == null) {
        break missingId;
      }

      // The root view itself is also exposed as this field.
      LinearLayout contentRoot = (LinearLayout) rootView;

      // The root is cast to LinearLayout just above this lookup, so a root of another class throws
      // ClassCastException there even when this id and later ones are missing.
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; this cast repeats the earlier contentRoot cast,
      // so it cannot fail here.
      return new GalleryTabsBinding((LinearLayout) rootView, adArea, adBadge, adContainer, adLoading,
          adPlaceholder, contentLayout, galleryClose, galleryText, contentRoot, tabLayout,
          viewPager);
    }
    // Only the first missing id in check order is reported: if ad_badge and vp are both absent,
    // the block breaks at ad_badge and the message reads "Missing required view with ID:
    // <package>:id/ad_badge", in the package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
