/*
 * Inflates or binds the layout fragment_tenor_search_result, whose root is an
 * AccentColorSwipeRefreshLayout wrapping a RecyclerView. inflate builds it detached, optionally
 * attaches it to parent, then calls bind. bind needs only one child lookup because the refresh
 * layout is the root itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrolin.widget.accentcolorswiperefreshlayout.AccentColorSwipeRefreshLayout;
import com.lokiai.facetoon.R;

public final class TenorSearchResultBinding implements ViewBinding {
  @NonNull
  private final AccentColorSwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds the same object as rootView, so getRoot and swipeRefresh return the same view.
   */
  @NonNull
  public final AccentColorSwipeRefreshLayout swipeRefresh;

  private TenorSearchResultBinding(@NonNull AccentColorSwipeRefreshLayout rootView,
      @NonNull RecyclerView recyclerView,
      @NonNull AccentColorSwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public AccentColorSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TenorSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent works only when attachToParent is false; otherwise addView on the next line
    // throws.
    View root = inflater.inflate(R.layout.fragment_tenor_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TenorSearchResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // This is the only child that is checked, so a missing content_rv is the sole way to reach
      // the NullPointerException below.
      id = R.id.content_rv;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // No lookup happens here because the root is cast directly. A root of another type throws
      // ClassCastException rather than the missing-view exception.
      AccentColorSwipeRefreshLayout swipeRefresh = (AccentColorSwipeRefreshLayout) rootView;

      return new TenorSearchResultBinding((AccentColorSwipeRefreshLayout) rootView, recyclerView,
          swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
