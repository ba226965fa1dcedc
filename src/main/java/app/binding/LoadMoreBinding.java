/*
 * Wraps a view whose FrameLayout root contains a TextView click_load_more, a LoadingView and a
 * TextView no_more. With no inflate method, the caller supplies an already inflated view to bind.
 * bind looks up the three children and returns a binding holding them, or throws naming the first
 * absent id.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrolin.uikit.widget.loading.LoadingView;
import com.lokiai.facetoon.R;

public final class LoadMoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final TextView clickLoadMore;

  @NonNull
  public final LoadingView loading;

  @NonNull
  public final TextView noMore;

  private LoadMoreBinding(@NonNull FrameLayout root, @NonNull TextView clickLoadMore,
      @NonNull LoadingView loading, @NonNull TextView noMore) {
    this.root = root;
    this.clickLoadMore = clickLoadMore;
    this.loading = loading;
    this.noMore = noMore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static LoadMoreBinding bind(@NonNull View rootView) {
    // Looks up each required view; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      id = R.id.click_load_more;
      TextView clickLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (clickLoadMore == null) {
        break missingId;
      }

      // Each lookup here and below goes through the generic findChildViewById. A view of the wrong
      // class under the id therefore throws ClassCastException instead of the missing-view
      // exception.
      id = R.id.loading;
      LoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.no_more;
      TextView noMore = ViewBindings.findChildViewById(rootView, id);
      if (noMore == null) {
        break missingId;
      }

      return new LoadMoreBinding((FrameLayout) rootView, clickLoadMore, loading, noMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
