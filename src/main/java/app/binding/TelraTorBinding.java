/*
 * Wraps the inflated activity_save_to_pack layout, which must have a ConstraintLayout root, in a
 * ViewBinding that holds only that root. The one-argument inflate delegates with no parent and no
 * attach; the three-argument form inflates, attaches when asked, then passes the view to bind,
 * which checks it for null and casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lokiai.facetoon.R;

import java.util.Objects;

public final class TelraTorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  private TelraTorBinding(@NonNull ConstraintLayout root) {
    this.root = root;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static TelraTorBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");
    return new TelraTorBinding((ConstraintLayout) rootView);
  }

  @NonNull
  public static TelraTorBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TelraTorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_save_to_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
