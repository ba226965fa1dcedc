/*
 * Holds typed references to the children of a row layout whose root is a ConstraintLayout, so
 * callers reach them as fields. The static bind is the only way to build one. It looks up each
 * child by id in a fixed order, then either returns a binding with every field filled or throws
 * naming the first id it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;

public final class CloseNameItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout closeBtn;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView nameText;

  private CloseNameItemBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout closeBtn,
      @NonNull ImageView image, @NonNull TextView nameText) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.image = image;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloseNameItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.close_btn;
      FrameLayout closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      // The image field comes from id imageView2 and nameText from id name, so the field names and
      // id names differ.
      id = R.id.imageView2;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. Any other root type fails here
      // with a ClassCastException rather than with the missing-view error.
      return new CloseNameItemBinding((ConstraintLayout) rootView, closeBtn, image, nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
