/*
 * Binds the anim_maker_style_dialog layout, whose root is a LinearLayout, to a done card, a list
 * and a text view. inflate builds the tree without letting the inflater attach it, adds it to the
 * parent if asked and calls bind. bind requires all three ids, in the order edit_done, rv, tips,
 * before it builds the instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;

public final class RalmeLixStyleDialogBinding implements ViewBinding {
  /**
   * getRoot returns this LinearLayout, so bind's cast must agree with the layout's root element.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView editDone;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tips;

  private RalmeLixStyleDialogBinding(@NonNull LinearLayout rootView, @NonNull CardView editDone,
      @NonNull RecyclerView recyclerView, @NonNull TextView tips) {
    this.rootView = rootView;
    this.editDone = editDone;
    this.recyclerView = recyclerView;
    this.tips = tips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RalmeLixStyleDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.anim_maker_style_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RalmeLixStyleDialogBinding bind(@NonNull View rootView) {
    // Every required child must exist; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.edit_done;
      CardView editDone = ViewBindings.findChildViewById(rootView, id);
      if (editDone == null) {
        break missingId;
      }

      // The field recyclerView is read from the id rv.
      id = R.id.rv;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      // If the root is not a LinearLayout the cast throws ClassCastException even when every child
      // was found.
      return new RalmeLixStyleDialogBinding((LinearLayout) rootView, editDone, recyclerView, tips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
