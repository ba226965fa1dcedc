/*
 * Binds the fragment_search_suggest layout, a LinearLayout root around one RecyclerView, to a
 * typed field. inflate ends in bind, which throws naming the id when the list is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;

public final class SearchSuggestFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from id suggest_rv, so the field name and the id differ.
   */
  @NonNull
  public final RecyclerView suggestList;

  private SearchSuggestFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView suggestList) {
    this.rootView = rootView;
    this.suggestList = suggestList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchSuggestFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then calling addView returns the layout's own root. A true attachToParent
    // with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_search_suggest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchSuggestFragmentBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.suggest_rv;
      RecyclerView suggestList = ViewBindings.findChildViewById(rootView, id);
      if (suggestList == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws a ClassCastException for any other type.
      return new SearchSuggestFragmentBinding((LinearLayout) rootView, suggestList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
