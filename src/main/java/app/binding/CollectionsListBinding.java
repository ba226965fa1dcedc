/*
 * Binds the fragment_collections_list layout, whose root is a swipe-refresh layout containing a
 * ComposeView and a RecyclerView. inflate builds the tree and hands it to bind, which looks up
 * both children by id. If either is missing, bind throws a NullPointerException naming the first
 * absent one, so a binding is only built when both exist.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.widget.accentcolorswiperefreshlayout.AccentColorSwipeRefreshLayout;
import com.lokiai.facetoon.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CollectionsListBinding implements ViewBinding {
  @NonNull
  private final AccentColorSwipeRefreshLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AccentColorSwipeRefreshLayout swipeRefreshLayout;

  private CollectionsListBinding(@NonNull AccentColorSwipeRefreshLayout rootView,
      @NonNull ComposeView composeView, @NonNull RecyclerView recyclerView,
      @NonNull AccentColorSwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public AccentColorSwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attach false so the layout root, not the parent, reaches bind; when
   * attachToParent is true, parent must be non-null or addView throws.
   */
  @NonNull
  public static CollectionsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_collections_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollectionsListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Cast from the root rather than looked up, so this is the same object as getRoot(); a root
      // of another type throws ClassCastException here after both lookups have passed.
      AccentColorSwipeRefreshLayout swipeRefreshLayout = (AccentColorSwipeRefreshLayout) rootView;

      return new CollectionsListBinding((AccentColorSwipeRefreshLayout) rootView, composeView,
          recyclerView, swipeRefreshLayout);
    }
    // Reached only by a break; id then holds R.id.compose_view or R.id.recycler_view, whichever
    // lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
