/*
 * Wraps a bare FrameLayout with no child lookups; bind only checks for null and casts, so any
 * FrameLayout is accepted and anything else throws a ClassCastException.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PlaceholderBinding2 implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private PlaceholderBinding2(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceholderBinding2 bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null argument is rejected here with a
    // NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PlaceholderBinding2((FrameLayout) rootView);
  }
}
