/*
 * Holds typed references to the views of a two-slot image item with an index label, rooted at a
 * LinearLayout. The static bind method looks up each child id beneath a given root in a fixed
 * order. It builds the binding only when every view is found, and otherwise throws an exception
 * naming the first id that was absent. The fields are final, so a binding stays tied to the view
 * tree it was built from.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;

public final class IndexedImageItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView clickView;

  @NonNull
  public final CardView clickView2;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout container2;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ImageView img2;

  @NonNull
  public final TextView index;

  @NonNull
  public final ImageView text;

  @NonNull
  public final ImageView text2;

  private IndexedImageItemBinding(@NonNull LinearLayout rootView, @NonNull CardView clickView,
      @NonNull CardView clickView2, @NonNull ConstraintLayout container,
      @NonNull ConstraintLayout container2, @NonNull ImageView img, @NonNull ImageView img2,
      @NonNull TextView index, @NonNull ImageView text, @NonNull ImageView text2) {
    this.rootView = rootView;
    this.clickView = clickView;
    this.clickView2 = clickView2;
    this.container = container;
    this.container2 = container2;
    this.img = img;
    this.img2 = img2;
    this.index = index;
    this.text = text;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IndexedImageItemBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in "id".
    int id;
    // Lookups run in field order, starting with click_view. If several views are absent, only the
    // first one reached is reported.
    missingId: {
      id = R.id.click_view;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when the root is not a ViewGroup. A leaf root is therefore reported as missing click_view.
      CardView clickView = ViewBindings.findChildViewById(rootView, id);
      if (clickView == null) {
        break missingId;
      }

      id = R.id.click_view_2;
      CardView clickView2 = ViewBindings.findChildViewById(rootView, id);
      if (clickView2 == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.container_2;
      ConstraintLayout container2 = ViewBindings.findChildViewById(rootView, id);
      if (container2 == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.img_2;
      ImageView img2 = ViewBindings.findChildViewById(rootView, id);
      if (img2 == null) {
        break missingId;
      }

      id = R.id.index;
      TextView index = ViewBindings.findChildViewById(rootView, id);
      if (index == null) {
        break missingId;
      }

      // The field is an ImageView. Whatever view carries this id must be an ImageView, or the
      // assignment throws ClassCastException.
      id = R.id.text;
      ImageView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.text_2;
      ImageView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded, and it throws ClassCastException if
      // the root is not a LinearLayout.
      return new IndexedImageItemBinding((LinearLayout) rootView, clickView, clickView2, container,
          container2, img, img2, index, text, text2);
    }
    // getResourceName turns the numeric id into a readable package:id/entry name for the message,
    // and it throws Resources.NotFoundException for an id these resources don't know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
