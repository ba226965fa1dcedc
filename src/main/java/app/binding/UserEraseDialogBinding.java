/*
 * Gives typed access to the views of the dialog_user_erase layout: one ImageView and five
 * TextViews under a ConstraintLayout root. Both inflate overloads inflate the layout and pass the
 * root to bind. bind resolves the six children by id, in field order, before calling the private
 * constructor. A missing child ends binding with a NullPointerException naming its id, so every
 * field of a returned binding is set.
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

import com.lokiai.facetoon.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UserEraseDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names drop the prefixes of the layout ids. bind maps each id, such as R.id.ivHead here,
   * to its field, so renaming an id means changing only bind.
   */
  @NonNull
  public final ImageView head;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView save;

  @NonNull
  public final TextView title;

  private UserEraseDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView head,
      @NonNull TextView cancel, @NonNull TextView confirm, @NonNull TextView message,
      @NonNull TextView save, @NonNull TextView title) {
    this.rootView = rootView;
    this.head = head;
    this.cancel = cancel;
    this.confirm = confirm;
    this.message = message;
    this.save = save;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserEraseDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, leaving it to the caller to decide where the
    // root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserEraseDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the dialog's root rather than the parent.
    // When attachToParent is true, the root is added afterwards.
    View root = inflater.inflate(R.layout.dialog_user_erase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserEraseDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Each check sets id first. If tvMessage is absent, id ends as R.id.tvMessage, and tvSave and
    // tvTitle are never looked up.
    missingId: {
      id = R.id.ivHead;
      ImageView head = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView cancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView confirm = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView save = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout fails with ClassCastException if the layout root is
      // of another type.
      return new UserEraseDialogBinding((ConstraintLayout) rootView, head, cancel, confirm, message,
          save, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
