/*
 * Binds the fragment_telegrams_packs layout, whose root is itself an AccentColorSwipeRefreshLayout
 * wrapping a RecyclerView. inflate inflates without attaching, optionally attaches, then calls
 * bind. bind needs only one lookup, because the refresh layout is the root and is taken by casting
 * it.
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

public final class TelegramsPacksBinding implements ViewBinding {
  @NonNull
  private final AccentColorSwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds the same object as rootView, so refreshLayout and getRoot() always return one and the
   * same view.
   */
  @NonNull
  public final AccentColorSwipeRefreshLayout refreshLayout;

  private TelegramsPacksBinding(@NonNull AccentColorSwipeRefreshLayout rootView,
      @NonNull RecyclerView recyclerView,
      @NonNull AccentColorSwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public AccentColorSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TelegramsPacksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_telegrams_packs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TelegramsPacksBinding bind(@NonNull View rootView) {
    // Set only to R.id.recycler_view, so that id is the only one the failure path can ever report.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root itself is the refresh layout.
      AccentColorSwipeRefreshLayout refreshLayout = (AccentColorSwipeRefreshLayout) rootView;

      return new TelegramsPacksBinding((AccentColorSwipeRefreshLayout) rootView, recyclerView,
          refreshLayout);
    }
    // Reached only when recycler_view is absent; a root of the wrong type throws
    // ClassCastException on the cast instead of landing here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
