/*
 * Binds the fragment_search_combine layout, a LinearLayout root holding a TabLayout and a
 * ViewPager plus a group of ad-named views: a badge image, a bottom container, a LoadingView and a
 * container. inflate creates the tree from the layout, and bind resolves the six children in
 * order, returning a binding only when all of them are present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calrolin.uikit.widget.loading.LoadingView;
import com.lokiai.facetoon.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchCombineFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView adBadge1;

  @NonNull
  public final FrameLayout adBottomContainer;

  @NonNull
  public final LoadingView adLoading1;

  /**
   * Found under R.id.adView1, the only id here in camel case rather than with underscores; the
   * layout XML must use that exact spelling.
   */
  @NonNull
  public final FrameLayout adView1;

  /**
   * The tab layout and pager are only exposed here; nothing in this class links them, so any
   * pairing of tabs with pages is set up by the caller.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  private SearchCombineFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView adBadge1, @NonNull FrameLayout adBottomContainer,
      @NonNull LoadingView adLoading1, @NonNull FrameLayout adView1, @NonNull TabLayout tabLayout,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.adBadge1 = adBadge1;
    this.adBottomContainer = adBottomContainer;
    this.adLoading1 = adLoading1;
    this.adView1 = adView1;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchCombineFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but not attached by the inflater; when attachToParent is
    // true it is added with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_search_combine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchCombineFragmentBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error below.
    int id;
    // The ad-named views are checked first, so a layout lacking them fails on ad_badge1 before the
    // tabs and pager are looked at.
    missingId: {
      id = R.id.ad_badge1;
      ImageView adBadge1 = ViewBindings.findChildViewById(rootView, id);
      if (adBadge1 == null) {
        break missingId;
      }

      id = R.id.ad_bottom_container;
      FrameLayout adBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (adBottomContainer == null) {
        break missingId;
      }

      id = R.id.ad_loading1;
      LoadingView adLoading1 = ViewBindings.findChildViewById(rootView, id);
      if (adLoading1 == null) {
        break missingId;
      }

      id = R.id.adView1;
      FrameLayout adView1 = ViewBindings.findChildViewById(rootView, id);
      if (adView1 == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new SearchCombineFragmentBinding((LinearLayout) rootView, adBadge1, adBottomContainer,
          adLoading1, adView1, tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
