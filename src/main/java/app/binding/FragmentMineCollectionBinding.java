/*
 * Binds fragment_mine_collection, whose root is an AccentColorSwipeRefreshLayout exposed twice:
 * through getRoot and as the swipeRefresh field. The other five views are found by id beneath the
 * root and are all required. inflate builds the tree unattached and hands it to bind. bind throws,
 * naming the first id it cannot find, before building the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrolin.widget.accentcolorswiperefreshlayout.AccentColorSwipeRefreshLayout;
import com.lokiai.facetoon.R;

public final class FragmentMineCollectionBinding implements ViewBinding {
  @NonNull
  private final AccentColorSwipeRefreshLayout rootView;

  @NonNull
  public final CardView createHeader;

  @NonNull
  public final FrameLayout emptyContainer;

  /**
   * Typed as plain View, so callers have only View methods on it unless they cast.
   */
  @NonNull
  public final View emptyCreateButtonDot2;

  @NonNull
  public final LinearLayout newPackStyle2;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The same object as rootView; bind assigns it from the root rather than by lookup.
   */
  @NonNull
  public final AccentColorSwipeRefreshLayout swipeRefresh;

  private FragmentMineCollectionBinding(@NonNull AccentColorSwipeRefreshLayout rootView,
      @NonNull CardView createHeader, @NonNull FrameLayout emptyContainer,
      @NonNull View emptyCreateButtonDot2, @NonNull LinearLayout newPackStyle2,
      @NonNull RecyclerView recyclerView,
      @NonNull AccentColorSwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.createHeader = createHeader;
    this.emptyContainer = emptyContainer;
    this.emptyCreateButtonDot2 = emptyCreateButtonDot2;
    this.newPackStyle2 = newPackStyle2;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public AccentColorSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.fragment_mine_collection, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be an AccentColorSwipeRefreshLayout; both casts below throw ClassCastException
   * otherwise.
   */
  @NonNull
  public static FragmentMineCollectionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      id = R.id.create_header;
      CardView createHeader = ViewBindings.findChildViewById(rootView, id);
      if (createHeader == null) {
        break missingId;
      }

      id = R.id.empty_container;
      FrameLayout emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = R.id.empty_create_button_dot_2;
      View emptyCreateButtonDot2 = ViewBindings.findChildViewById(rootView, id);
      if (emptyCreateButtonDot2 == null) {
        break missingId;
      }

      id = R.id.new_pack_style_2;
      LinearLayout newPackStyle2 = ViewBindings.findChildViewById(rootView, id);
      if (newPackStyle2 == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The swipe layout is the root itself, so it is cast rather than searched: findChildViewById
      // only looks beneath the root's children and would return null for the root.
      AccentColorSwipeRefreshLayout swipeRefresh = (AccentColorSwipeRefreshLayout) rootView;

      return new FragmentMineCollectionBinding((AccentColorSwipeRefreshLayout) rootView,
          createHeader, emptyContainer, emptyCreateButtonDot2, newPackStyle2, recyclerView,
          swipeRefresh);
    }
    // id names the lookup that failed; the root cast cannot reach this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
