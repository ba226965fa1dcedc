/*
 * Gives typed access to the fragment_search_ai_generated layout. Its ConstraintLayout root holds
 * an empty-state container, a loading view and the frame around it, a RecyclerView and two text
 * creator frames. A caller can inflate through either overload or bind an existing tree. bind
 * resolves all six children in a fixed order before building the holder, and a single absent child
 * stops the bind with an exception, so no partly filled object is returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.uikit.widget.loading.LoadingView;
import com.lokiai.facetoon.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** ViewBinding for {@code fragment_search_ai_generated.xml}. */
public final class FragmentSearchAiGeneratedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final LinearLayout emptyContainer;

  @NonNull
  public final LoadingView loading;

  @NonNull
  public final FrameLayout loadingArea;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout textCreatorContainer;

  @NonNull
  public final FrameLayout textCreatorContainerClick;

  /**
   * All six children are stored as given; the constructor does no checks because bind passes only
   * non-null views.
   */
  private FragmentSearchAiGeneratedBinding(@NonNull ConstraintLayout root,
      @NonNull LinearLayout emptyContainer, @NonNull LoadingView loading,
      @NonNull FrameLayout loadingArea, @NonNull RecyclerView recyclerView,
      @NonNull FrameLayout textCreatorContainer, @NonNull FrameLayout textCreatorContainerClick) {
    this.root = root;
    this.emptyContainer = emptyContainer;
    this.loading = loading;
    this.loadingArea = loadingArea;
    this.recyclerView = recyclerView;
    this.textCreatorContainer = textCreatorContainer;
    this.textCreatorContainerClick = textCreatorContainerClick;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentSearchAiGeneratedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchAiGeneratedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false lets the root take layout params from
    // parent but leaves it detached until the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_search_ai_generated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchAiGeneratedBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Lookups run in field order and the block exits on the first null. If both empty_container
      // and rv were missing, only empty_container would be reported.
      id = R.id.empty_container;
      LinearLayout emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = R.id.loading;
      // findChildViewById is generic, so the cast to LoadingView happens at this assignment, and a
      // view of another type under this id throws ClassCastException.
      LoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loading_area;
      FrameLayout loadingArea = ViewBindings.findChildViewById(rootView, id);
      if (loadingArea == null) {
        break missingId;
      }

      // The lookup searches only under rootView, so the id rv being used by other layouts does not
      // clash with this one.
      id = R.id.rv;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      return new FragmentSearchAiGeneratedBinding((ConstraintLayout) rootView, emptyContainer,
          loading, loadingArea, recyclerView, textCreatorContainer, textCreatorContainerClick);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
