/*
 * Binds an already inflated title bar whose root is a ConstraintLayout. bind looks up the back
 * image and the two title texts under the given root, then hands all four views to the private
 * constructor. There is no inflate method, so callers must inflate the layout themselves and pass
 * in its root. All fields are final and set once, so the binding keeps pointing at the same view
 * objects for its whole life.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lokiai.facetoon.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CommonTitleBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView commonBack;

  @NonNull
  public final AppCompatTextView commonTitle;

  @NonNull
  public final AppCompatTextView rightTitle;

  private CommonTitleBarBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatImageView commonBack, @NonNull AppCompatTextView commonTitle,
      @NonNull AppCompatTextView rightTitle) {
    this.root = root;
    this.commonBack = commonBack;
    this.commonTitle = commonTitle;
    this.rightTitle = rightTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CommonTitleBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error.
    int id;
    // Lookups run in a fixed order and stop at the first miss. For example, if common_back is
    // found but common_title is not, the error names common_title and right_title is never
    // searched.
    missingId: {
      id = R.id.common_back;
      AppCompatImageView commonBack = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (commonBack == null) {
        break missingId;
      }

      id = R.id.common_title;
      AppCompatTextView commonTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (commonTitle == null) {
        break missingId;
      }

      id = R.id.right_title;
      AppCompatTextView rightTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (rightTitle == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws ClassCastException.
      return new CommonTitleBarBinding((ConstraintLayout) rootView, commonBack, commonTitle,
          rightTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
