/*
 * Binds an inflated frame whose root FrameLayout is exposed twice, as root and as container, plus
 * a required AppCompatTextView with id title. There is no inflate method, so callers pass the
 * inflated root to bind.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.lokiai.facetoon.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TitleFrameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppCompatTextView title;

  private TitleFrameBinding(@NonNull FrameLayout root, @NonNull FrameLayout container,
      @NonNull AppCompatTextView title) {
    this.root = root;
    this.container = container;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static TitleFrameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // container is rootView itself and is cast before any lookup. A root that is not a
      // FrameLayout therefore fails here with ClassCastException before the title is searched.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new TitleFrameBinding((FrameLayout) rootView, container, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
