/*
 * Binds a FrameLayout root holding a loading indicator and a retry text view. bind finds both
 * children, progress_bar first and retry_button second, and builds the binding only if both exist.
 * There is no inflate method here.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calrolin.uikit.widget.loading.LoadingView;
import com.lokiai.facetoon.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LoadingRetryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final LoadingView progressBar;

  @NonNull
  public final TextView retryButton;

  private LoadingRetryBinding(@NonNull FrameLayout root, @NonNull LoadingView progressBar,
      @NonNull TextView retryButton) {
    this.root = root;
    this.progressBar = progressBar;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static LoadingRetryBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error.
    int id;
    // If progress_bar is missing, retry_button is never looked up, and the error names
    // progress_bar.
    missingId: {
      id = R.id.progress_bar;
      LoadingView progressBar = (LoadingView) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.retry_button;
      TextView retryButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new LoadingRetryBinding((FrameLayout) rootView, progressBar, retryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
