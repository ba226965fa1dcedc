/*
 * Wraps a layout whose root is itself a CommonFooterView and has no child views to look up.
 * inflate creates the layout and hands it to bind, which only null-checks and casts the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lokiai.facetoon.R;
import com.bratelio.sticker.feed.CommonFooterView;

import java.util.Objects;

public final class CommonFooterBinding implements ViewBinding {
  @NonNull
  private final CommonFooterView root;

  private CommonFooterBinding(@NonNull CommonFooterView root) {
    this.root = root;
  }

  @NonNull
  public static CommonFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the parent still supplies layout params. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.feed_common_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonFooterBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");
    return new CommonFooterBinding((CommonFooterView) rootView);
  }

  @Override
  @NonNull
  public CommonFooterView getRoot() {
    return root;
  }
}
