/*
 * Wraps a layout whose FrameLayout root has no required children, so bind only checks and casts
 * the root.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class EmptyFrameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  private EmptyFrameBinding(@NonNull FrameLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static EmptyFrameBinding bind(@NonNull View rootView) {
    // This check is explicit because the cast below accepts null and would otherwise build a
    // binding whose root is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EmptyFrameBinding((FrameLayout) rootView);
  }
}
