package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.lokiai.facetoon.R;

/**
 * The success page of the group join sheet; bound from its included view.
 */
public final class SuccessfulLayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private SuccessfulLayerBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuccessfulLayerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new SuccessfulLayerBinding((FrameLayout) rootView);
  }
}
