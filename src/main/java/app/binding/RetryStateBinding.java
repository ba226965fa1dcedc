/*
 * Holds the two children of a retry-state view tree whose root is a RelativeLayout. bind is the
 * only factory: it finds center and retry_button in that order, then casts the root and builds the
 * instance.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;
import com.bratelio.sticker.widgets.CardBtn;

public final class RetryStateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout center;

  @NonNull
  public final CardBtn retryButton;

  private RetryStateBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout center,
      @NonNull CardBtn retryButton) {
    this.rootView = rootView;
    this.center = center;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RetryStateBinding bind(@NonNull View rootView) {
    // Every required child must exist; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.center;
      LinearLayout center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      // The fully qualified R here names the same class as the imported R, so this id comes from
      // the same resource table as center.
      id = com.lokiai.facetoon.R.id.retry_button;
      CardBtn retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // retryButton is typed as CardBtn, so the view under retry_button has to be that widget for
      // the generic lookup's cast to pass.
      return new RetryStateBinding((RelativeLayout) rootView, center, retryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
