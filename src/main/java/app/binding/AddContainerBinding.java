/*
 * Wraps an inflated view whose root is a FrameLayout and exposes its RectFrameLayout child with id
 * add_container. The caller passes an already inflated view to bind. bind finds the child and
 * returns the binding, or throws if the child is missing.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;
import com.bratelio.sticker.ads.widget.RectFrameLayout;

public final class AddContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final RectFrameLayout addContainer;

  private AddContainerBinding(@NonNull FrameLayout root, @NonNull RectFrameLayout addContainer) {
    this.root = root;
    this.addContainer = addContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static AddContainerBinding bind(@NonNull View rootView) {
    // Looks up the required view; if it is missing, breaks out with its id.
    int id;
    missingId: {
      id = R.id.add_container;
      // findChildViewById searches below rootView and never matches rootView itself, so the root
      // cannot satisfy this lookup.
      RectFrameLayout addContainer = ViewBindings.findChildViewById(rootView, id);
      if (addContainer == null) {
        break missingId;
      }

      return new AddContainerBinding((FrameLayout) rootView, addContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
