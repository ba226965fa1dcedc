/*
 * Binds a search screen whose FrameLayout root holds an empty-state container, a results
 * RecyclerView, a swipe refresh layout, a tag RecyclerView and two text creator containers.
 * inflate builds the tree without attaching it, optionally adds it to parent, then calls bind.
 * bind searches the six IDs in a fixed order and throws on the first one absent, so a returned
 * binding has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrolin.widget.accentcolorswiperefreshlayout.AccentColorSwipeRefreshLayout;
import com.lokiai.facetoon.R;

/**
 * This class holds a reference to the views of the {@link R.layout#fragment_search_sticker} layout
 * file
 */
public final class SearchStickerFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  /**
   * A container the caller can show or fill when there are no results; it is bound the same way as
   * the others and is never created here.
   */
  @NonNull
  public final FrameLayout emptyContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AccentColorSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final RecyclerView tagList;

  @NonNull
  public final FrameLayout textCreatorContainer;

  /**
   * Bound separately from textCreatorContainer by its own ID, so the two fields refer to different
   * views.
   */
  @NonNull
  public final FrameLayout textCreatorContainerClick;

  private SearchStickerFragmentBinding(@NonNull FrameLayout root,
      @NonNull FrameLayout emptyContainer, @NonNull RecyclerView recyclerView,
      @NonNull AccentColorSwipeRefreshLayout swipeRefreshLayout, @NonNull RecyclerView tagList,
      @NonNull FrameLayout textCreatorContainer,
      @NonNull FrameLayout textCreatorContainerClick) {
    this.root = root;
    this.emptyContainer = emptyContainer;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tagList = tagList;
    this.textCreatorContainer = textCreatorContainer;
    this.textCreatorContainerClick = textCreatorContainerClick;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static SearchStickerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the returned view is the inflated root, which bind expects;
    // parent only shapes the layout params.
    View root = inflater.inflate(R.layout.fragment_search_sticker, parent, false);
    // With attachToParent true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchStickerFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The checks run empty_container, recycler_view, swipe_refresh_layout, tag_list, then the
      // two containers; the first null ends the search.
      id = R.id.empty_container;
      FrameLayout emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      // The found view is cast to AccentColorSwipeRefreshLayout on assignment; any other class
      // under this ID throws ClassCastException rather than the missing-view error.
      AccentColorSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tag_list;
      RecyclerView tagList = ViewBindings.findChildViewById(rootView, id);
      if (tagList == null) {
        break missingId;
      }

      id = R.id.text_creator_container;
      FrameLayout textCreatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (textCreatorContainer == null) {
        break missingId;
      }

      id = R.id.text_creator_container_click;
      FrameLayout textCreatorContainerClick = ViewBindings.findChildViewById(rootView, id);
      if (textCreatorContainerClick == null) {
        break missingId;
      }

      // All six children were found; the root is cast to FrameLayout and throws ClassCastException
      // for any other type.
      return new SearchStickerFragmentBinding((FrameLayout) rootView, emptyContainer, recyclerView,
          swipeRefreshLayout, tagList, textCreatorContainer, textCreatorContainerClick);
    }
    // Reached only by a break, with id holding the ID that was not found, for example tag_list
    // when both lists exist but the tag list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
