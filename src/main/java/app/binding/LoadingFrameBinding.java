/*
 * Binds an already inflated layout with a FrameLayout root to two required children, gp and a
 * LoadingView. There is no inflate method, so callers inflate the layout themselves and pass its
 * root to bind.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrolin.uikit.widget.loading.LoadingView;
import com.lokiai.facetoon.R;

public final class LoadingFrameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final FrameLayout gp;

  @NonNull
  public final LoadingView loading;

  private LoadingFrameBinding(@NonNull FrameLayout root, @NonNull FrameLayout gp,
      @NonNull LoadingView loading) {
    this.root = root;
    this.gp = gp;
    this.loading = loading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static LoadingFrameBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // gp is checked before loading, so if both are absent the message names gp alone.
    missingId: {
      id = R.id.gp;
      FrameLayout gp = ViewBindings.findChildViewById(rootView, id);
      if (gp == null) {
        break missingId;
      }

      id = R.id.loading;
      LoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout; any other type makes this cast throw
      // ClassCastException.
      return new LoadingFrameBinding((FrameLayout) rootView, gp, loading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
