/*
 * Wraps the fragment_trending_categories layout, an AccentColorSwipeRefreshLayout root around one
 * RecyclerView. The root doubles as the swipeRefresh field, so bind performs a single id lookup,
 * for trending_rv, and throws with that id's name if it is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.widget.accentcolorswiperefreshlayout.AccentColorSwipeRefreshLayout;
import com.lokiai.facetoon.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TrendingCategoriesBinding implements ViewBinding {
  @NonNull
  private final AccentColorSwipeRefreshLayout rootView;

  /**
   * Refers to the root itself; swipeRefresh and getRoot() return the same object.
   */
  @NonNull
  public final AccentColorSwipeRefreshLayout swipeRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  private TrendingCategoriesBinding(@NonNull AccentColorSwipeRefreshLayout rootView,
      @NonNull AccentColorSwipeRefreshLayout swipeRefresh, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.swipeRefresh = swipeRefresh;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public AccentColorSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrendingCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only contributes layout params. Attaching, if requested, happens through addView
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_trending_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrendingCategoriesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before the lookup, so a root of the wrong type throws ClassCastException
      // rather than the missing-view exception.
      AccentColorSwipeRefreshLayout swipeRefresh = (AccentColorSwipeRefreshLayout) rootView;

      id = R.id.trending_rv;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new TrendingCategoriesBinding((AccentColorSwipeRefreshLayout) rootView, swipeRefresh,
          recyclerView);
    }
    // Only a missing trending_rv can reach this line, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
