/*
 * Wraps an inflated list layout whose LinearLayout root must contain a RecyclerView with id
 * recommend_list. There is no inflate method, so the caller supplies an inflated root to bind.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lokiai.facetoon.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecommendListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final RecyclerView recommendList;

  private RecommendListBinding(@NonNull LinearLayout root,
      @NonNull RecyclerView recommendList) {
    this.root = root;
    this.recommendList = recommendList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * If recommend_list is not found below rootView, the block is exited and the exception names
   * that id. Otherwise the root is cast to LinearLayout.
   */
  @NonNull
  public static RecommendListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recommend_list;
      RecyclerView recommendList = ViewBindings.findChildViewById(rootView, id);
      if (recommendList == null) {
        break missingId;
      }

      return new RecommendListBinding((LinearLayout) rootView, recommendList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
