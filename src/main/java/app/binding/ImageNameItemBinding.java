/*
 * Binds a ConstraintLayout item made of one image view and one name text view; bind checks both
 * IDs and either builds the binding or throws naming the first missing one.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;

public final class ImageNameItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  private ImageNameItemBinding(@NonNull ConstraintLayout root, @NonNull ImageView image,
      @NonNull TextView name) {
    this.root = root;
    this.image = image;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ImageNameItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If imageView2 is absent, the block exits here and name is never searched, so the message
      // names imageView2 only.
      id = R.id.imageView2;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Both children were found; the root must be a ConstraintLayout or the cast throws
      // ClassCastException.
      return new ImageNameItemBinding((ConstraintLayout) rootView, image, name);
    }
    // Builds the error text from the ID left in id, for example a message ending in id/name when
    // only the text view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
