/*
 * Binds the fragment_search_all layout: a FrameLayout root with a LoadingView, a RecyclerView, a
 * CardFrameLayout and a second FrameLayout, each found by id. inflate creates the tree and passes
 * it to bind. bind builds the binding only if all four are present and otherwise throws a
 * NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.uikit.widget.loading.LoadingView;
import com.calrolin.widget.cardlayout.CardFrameLayout;
import com.lokiai.facetoon.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchAllBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LoadingView loadingView;

  /**
   * Looked up by the id pack_rv, so the field name and the layout id differ.
   */
  @NonNull
  public final RecyclerView packRecyclerView;

  @NonNull
  public final CardFrameLayout textCreatorContainer;

  @NonNull
  public final FrameLayout textCreatorContainerClick;

  private SearchAllBinding(@NonNull FrameLayout rootView, @NonNull LoadingView loadingView,
      @NonNull RecyclerView packRecyclerView, @NonNull CardFrameLayout textCreatorContainer,
      @NonNull FrameLayout textCreatorContainerClick) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.packRecyclerView = packRecyclerView;
    this.textCreatorContainer = textCreatorContainer;
    this.textCreatorContainerClick = textCreatorContainerClick;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attach false so the layout root, not the parent, reaches bind; passing
   * attachToParent true requires a non-null parent.
   */
  @NonNull
  public static SearchAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchAllBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.loading_view;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.pack_rv;
      RecyclerView packRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (packRecyclerView == null) {
        break missingId;
      }

      // Both text_creator ids are required separately; they name two distinct views, and either
      // one missing stops binding.
      id = R.id.text_creator_container;
      CardFrameLayout textCreatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (textCreatorContainer == null) {
        break missingId;
      }

      id = R.id.text_creator_container_click;
      FrameLayout textCreatorContainerClick = ViewBindings.findChildViewById(rootView, id);
      if (textCreatorContainerClick == null) {
        break missingId;
      }

      // The root must be a FrameLayout; otherwise this cast throws ClassCastException after all
      // lookups succeed.
      return new SearchAllBinding((FrameLayout) rootView, loadingView, packRecyclerView,
          textCreatorContainer, textCreatorContainerClick);
    }
    // id holds the first failed lookup in the order loading_view, pack_rv, text_creator_container,
    // text_creator_container_click.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
