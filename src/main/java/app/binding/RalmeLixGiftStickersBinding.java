/*
 * Gives typed access to the dialog_anim_maker_gift_stickers layout: a LoadingView, a TabLayout and
 * a BottomSheetViewPager under a ConstraintLayout root. inflate creates the tree, and bind
 * resolves the three children, throwing with the first missing view's name. As a result, holders
 * of the binding can use all three fields without null checks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;
import com.calrolin.uikit.widget.loading.LoadingView;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.widgets.BottomSheetViewPager;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RalmeLixGiftStickersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingView loading;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final BottomSheetViewPager viewPager;

  private RalmeLixGiftStickersBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull LoadingView loading, @NonNull TabLayout tabLayout,
                                       @NonNull BottomSheetViewPager viewPager) {
    this.rootView = rootView;
    this.loading = loading;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RalmeLixGiftStickersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding afterwards gives one code path for both attach
    // choices. If attachToParent is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_anim_maker_gift_stickers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RalmeLixGiftStickersBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    // There are three lookups: loading, tab_layout, then view_pager. If only view_pager is absent,
    // id equals R.id.view_pager when the block is left, and the thrown message names it.
    missingId: {
      id = R.id.loading;
      LoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      BottomSheetViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new RalmeLixGiftStickersBinding((ConstraintLayout) rootView, loading, tabLayout,
          viewPager);
    }
    // The error is raised as an unchecked NullPointerException, so callers need no try block; the
    // failure surfaces where bind or inflate is called.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
