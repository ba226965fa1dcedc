/*
 * Binds a dialog with a ConstraintLayout root holding an add button, a search-permission checkbox
 * with its label, a back button, a done button and a name input. inflate creates the tree and
 * passes it to bind. bind checks each child ID in order and throws on the first missing one,
 * reusing the root for the layout field instead of searching for it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;

/**
 * This class holds a reference to the views of the {@link R.layout#dialog_pack_create} layout file
 */
public final class PackCreateDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView addButton;

  /**
   * This is not a separate child: bind sets it to the root view itself, so layout and getRoot
   * return the same object.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final AppCompatCheckBox allowSearchBox;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView doneButton;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final TextView allowSearchLabel;

  private PackCreateDialogBinding(@NonNull ConstraintLayout root, @NonNull TextView addButton,
      @NonNull ConstraintLayout layout, @NonNull AppCompatCheckBox allowSearchBox,
      @NonNull ImageView backButton, @NonNull TextView doneButton, @NonNull EditText nameInput,
      @NonNull TextView allowSearchLabel) {
    this.root = root;
    this.addButton = addButton;
    this.layout = layout;
    this.allowSearchBox = allowSearchBox;
    this.backButton = backButton;
    this.doneButton = doneButton;
    this.nameInput = nameInput;
    this.allowSearchLabel = allowSearchLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PackCreateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so inflate returns the new root, which bind needs; parent only
    // supplies layout params here.
    View root = inflater.inflate(R.layout.dialog_pack_create, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PackCreateDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // add_btn is checked before anything else, so a layout missing it fails before the root cast
      // below runs.
      id = R.id.add_btn;
      TextView addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      // No lookup here: the root is reused, so this step cannot report a missing ID, but it throws
      // ClassCastException if rootView is not a ConstraintLayout.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      // Because the cast above runs first, a wrong root type fails with ClassCastException even
      // when this or later children are missing.
      id = R.id.new_allow_search;
      AppCompatCheckBox allowSearchBox = ViewBindings.findChildViewById(rootView, id);
      if (allowSearchBox == null) {
        break missingId;
      }

      id = R.id.new_back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.new_done;
      TextView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.new_edt;
      EditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.tv_allow_search;
      TextView allowSearchLabel = ViewBindings.findChildViewById(rootView, id);
      if (allowSearchLabel == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field; both casts yield the same reference as
      // layout.
      return new PackCreateDialogBinding((ConstraintLayout) rootView, addButton, layout,
          allowSearchBox, backButton, doneButton, nameInput, allowSearchLabel);
    }
    // id is left on the failed lookup, for example new_edt when only the name input is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
