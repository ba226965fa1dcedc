/*
 * Binds the item_save_to_pack layout: a ConstraintLayout root with an animation indicator image,
 * pack name and count texts, and a radio button. inflate builds the tree unattached and passes it
 * to bind. bind finds the four children in order and throws, naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;

public final class ItemTelraTorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from R.id.pack_is__anim, which has a double underscore.
   */
  @NonNull
  public final ImageView packIsAnim;

  @NonNull
  public final TextView packName;

  @NonNull
  public final TextView packNums;

  @NonNull
  public final AppCompatRadioButton radioButton;

  private ItemTelraTorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView packIsAnim, @NonNull TextView packName, @NonNull TextView packNums,
      @NonNull AppCompatRadioButton radioButton) {
    this.rootView = rootView;
    this.packIsAnim = packIsAnim;
    this.packName = packName;
    this.packNums = packNums;
    this.radioButton = radioButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTelraTorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout inflated is item_save_to_pack, whose name differs from the class name.
    // attachToRoot stays false so bind gets the layout root.
    View root = inflater.inflate(R.layout.item_save_to_pack, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout for the cast in the return.
   */
  @NonNull
  public static ItemTelraTorBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      id = R.id.pack_is__anim;
      ImageView packIsAnim = ViewBindings.findChildViewById(rootView, id);
      if (packIsAnim == null) {
        break missingId;
      }

      id = R.id.pack_name;
      TextView packName = ViewBindings.findChildViewById(rootView, id);
      if (packName == null) {
        break missingId;
      }

      id = R.id.pack_nums;
      TextView packNums = ViewBindings.findChildViewById(rootView, id);
      if (packNums == null) {
        break missingId;
      }

      id = R.id.radio_button;
      AppCompatRadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      return new ItemTelraTorBinding((ConstraintLayout) rootView, packIsAnim, packName, packNums,
          radioButton);
    }
    // id still holds the lookup that returned null, since each step sets it first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
