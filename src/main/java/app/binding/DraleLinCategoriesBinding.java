/*
 * Inflates fragment_tab_tenor_trending_categories and binds its LinearLayout root to two children:
 * a swipe-refresh container and a RecyclerView. inflate and bind always run in that order, with
 * inflate delegating to bind once the tree exists. bind can also be called alone on a root
 * inflated elsewhere. The result either holds every required view or is never created.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.widget.accentcolorswiperefreshlayout.AccentColorSwipeRefreshLayout;
import com.lokiai.facetoon.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DraleLinCategoriesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AccentColorSwipeRefreshLayout refreshContainer;

  @NonNull
  public final RecyclerView trendingRv;

  private DraleLinCategoriesBinding(@NonNull LinearLayout root,
      @NonNull AccentColorSwipeRefreshLayout refreshContainer, @NonNull RecyclerView trendingRv) {
    this.root = root;
    this.refreshContainer = refreshContainer;
    this.trendingRv = trendingRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DraleLinCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached. Parent, when given, only supplies layout params for root.
    View root = inflater.inflate(R.layout.fragment_tab_tenor_trending_categories, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DraleLinCategoriesBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error.
    int id;
    // refresh_container is checked before trending_rv. If both are absent, the error names
    // refresh_container.
    missingId: {
      id = R.id.refresh_container;
      AccentColorSwipeRefreshLayout refreshContainer =
          (AccentColorSwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshContainer == null) {
        break missingId;
      }

      id = R.id.trending_rv;
      RecyclerView trendingRv = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (trendingRv == null) {
        break missingId;
      }

      // Casting the root to LinearLayout fails with ClassCastException if the layout's root is
      // some other type.
      return new DraleLinCategoriesBinding((LinearLayout) rootView, refreshContainer,
          trendingRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
