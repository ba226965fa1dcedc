/*
 * Wraps the inflated dialog_user_blocked layout, whose root must be a FrameLayout, in a
 * ViewBinding that holds only that root. inflate builds the view and hands it to bind, which
 * checks it for null and casts it; no child views are looked up.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lokiai.facetoon.R;

import java.util.Objects;

public final class DialogUserBlockedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  private DialogUserBlockedBinding(@NonNull FrameLayout root) {
    this.root = root;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogUserBlockedBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");
    return new DialogUserBlockedBinding((FrameLayout) rootView);
  }

  @NonNull
  public static DialogUserBlockedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching the view, so it is attached
    // at most once, below.
    View root = inflater.inflate(R.layout.dialog_user_blocked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
