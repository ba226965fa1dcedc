/*
 * Wraps a view tree rooted in a RectFrameLayout and exposes its one image child as a typed field;
 * the constructor is private, so bind is the only way to get an instance.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;
import com.bratelio.sticker.ads.widget.RectFrameLayout;

public final class AddItemBinding implements ViewBinding {
  @NonNull
  private final RectFrameLayout root;

  @NonNull
  public final AppCompatImageView addItem;

  private AddItemBinding(@NonNull RectFrameLayout root,
      @NonNull AppCompatImageView addItem) {
    this.root = root;
    this.addItem = addItem;
  }

  @Override
  @NonNull
  public RectFrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static AddItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends a failed lookup to a single error path, and id still holds the
    // resource that was not found.
    missingId: {
      id = R.id.add_item;
      AppCompatImageView addItem = ViewBindings.findChildViewById(rootView, id);
      if (addItem == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RectFrameLayout, even when the
      // child was found.
      return new AddItemBinding((RectFrameLayout) rootView, addItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
