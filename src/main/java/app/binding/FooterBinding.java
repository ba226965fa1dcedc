/*
 * Binds a FrameLayout-rooted footer containing two TextViews, a FrameLayout and a LoadingView,
 * exposed as public final fields. inflate creates the tree from R.layout.common_footer and passes
 * it to bind. bind resolves the four children by id in a fixed order and returns them in a new
 * instance, or throws a NullPointerException naming the first id not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrolin.uikit.widget.loading.LoadingView;
import com.lokiai.facetoon.R;

public final class FooterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView clickLoadMore;

  @NonNull
  public final FrameLayout loadMoreContainer;

  @NonNull
  public final LoadingView loading;

  @NonNull
  public final TextView noMore;

  private FooterBinding(@NonNull FrameLayout rootView, @NonNull TextView clickLoadMore,
      @NonNull FrameLayout loadMoreContainer, @NonNull LoadingView loading,
      @NonNull TextView noMore) {
    this.rootView = rootView;
    this.clickLoadMore = clickLoadMore;
    this.loadMoreContainer = loadMoreContainer;
    this.loading = loading;
    this.noMore = noMore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false; attaching is done by addView below, so attachToParent set to
    // true with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.common_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // The id is stored before each lookup so that after a break it names exactly the child that
      // was null; children later in the sequence are not looked up at all.
      id = R.id.click_load_more;
      TextView clickLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (clickLoadMore == null) {
        break missingId;
      }

      id = R.id.gp_load_more;
      FrameLayout loadMoreContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreContainer == null) {
        break missingId;
      }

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

      // A root that is not a FrameLayout fails this cast with a ClassCastException, even when all
      // four children were found.
      return new FooterBinding((FrameLayout) rootView, clickLoadMore, loadMoreContainer, loading,
          noMore);
    }
    // Only reached by a break, with id still holding the missing child's id, which getResourceName
    // converts to its full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
