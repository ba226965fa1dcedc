package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

public final class LinearLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LinearLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  /**
   * Creates a view binding instance for {@link LinearLayout}.
   *
   * @param rootView The root view of the inflated layout.
   * @return Binding wrapping {@code rootView}.
   */
  @NonNull
  public static LinearLayoutBinding bind(@NonNull View rootView) {
    // A null view fails here with the message "rootView". A view that is not a LinearLayout fails
    // on the cast below with ClassCastException.
    Objects.requireNonNull(rootView, "rootView");
    return new LinearLayoutBinding((LinearLayout) rootView);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
