/*
 * Inflates or binds the layout dialog_anim_maker_exit, whose ConstraintLayout root holds cancel
 * and discard TextViews, an edit ImageView, a subtitle and a title, and exposes each as a final
 * field. inflate creates the tree detached, optionally adds it to parent, and passes it to bind.
 * bind looks up the five children in order and either builds the binding or throws naming the
 * first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;

public final class RalmeLixExitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView discardButton;

  @NonNull
  public final ImageView editButton;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private RalmeLixExitBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancelButton,
      @NonNull TextView discardButton, @NonNull ImageView editButton, @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.discardButton = discardButton;
    this.editButton = editButton;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RalmeLixExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that parent only contributes layout params. With attachToParent true, a
    // null parent makes addView throw.
    View root = inflater.inflate(R.layout.dialog_anim_maker_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RalmeLixExitBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // The field names add a Button suffix to the ids cancel, discard and edit. This lookup order
      // decides which id a failure reports: if cancel and title are both absent, cancel is named.
      id = R.id.cancel;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.discard;
      TextView discardButton = ViewBindings.findChildViewById(rootView, id);
      if (discardButton == null) {
        break missingId;
      }

      id = R.id.edit;
      ImageView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root, and any other root type throws ClassCastException
      // even when all five children exist.
      return new RalmeLixExitBinding((ConstraintLayout) rootView, cancelButton, discardButton,
          editButton, subtitle, title);
    }
    // getResourceName expands the int into its full resource name, so a missing title gives a
    // message ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
