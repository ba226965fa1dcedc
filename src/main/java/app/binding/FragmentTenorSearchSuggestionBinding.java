/*
 * Binds a layout that holds a single RecyclerView. inflate inflates the layout, and bind checks
 * that the RecyclerView is present before wrapping it with the FrameLayout root.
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

import com.lokiai.facetoon.R;

public final class FragmentTenorSearchSuggestionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final RecyclerView contentRv;

  private FragmentTenorSearchSuggestionBinding(@NonNull FrameLayout root,
      @NonNull RecyclerView contentRv) {
    this.root = root;
    this.contentRv = contentRv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentTenorSearchSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the returned view as the layout root that
    // bind expects. Attaching by hand afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tenor_search_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTenorSearchSuggestionBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the first missing view.
    int id;
    // With only one lookup, the throw can be reached only through a missing content_rv, so the
    // message always names that id.
    missingId: {
      id = R.id.content_rv;
      RecyclerView contentRv = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (contentRv == null) {
        break missingId;
      }

      // The root cast happens only after the lookup succeeds, so a wrong root type shows up as a
      // ClassCastException, not as the missing-view error.
      return new FragmentTenorSearchSuggestionBinding((FrameLayout) rootView, contentRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
