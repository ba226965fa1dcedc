/*
 * Wraps a FrameLayout root that has no child views bound. bind checks for null first and then
 * casts, so a non-null root of another type fails with ClassCastException.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class RootOnlyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  private RootOnlyBinding(@NonNull FrameLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static RootOnlyBinding bind(@NonNull View rootView) {
    // @NonNull is only an annotation; this check is what stops a null root from reaching the cast
    // and constructor.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new RootOnlyBinding((FrameLayout) rootView);
  }
}
