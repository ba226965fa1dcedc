/*
 * Binds an already inflated view tree, rooted in a ConstraintLayout, to a holder of six child
 * views found by id. There is no inflate method, so the caller inflates the layout and passes its
 * root to bind. bind either returns the holder with all six children or throws naming the first id
 * it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;

public final class StyleItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icForbid;

  @NonNull
  public final ImageView img;

  @NonNull
  public final CardView imgBg;

  @NonNull
  public final ConstraintLayout imgParent;

  /**
   * Typed as plain View, so any view class with this id satisfies the lookup. The other fields
   * need their declared classes, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final View itemBg;

  @NonNull
  public final TextView noStyle;

  private StyleItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icForbid,
      @NonNull ImageView img, @NonNull CardView imgBg, @NonNull ConstraintLayout imgParent,
      @NonNull View itemBg, @NonNull TextView noStyle) {
    this.rootView = rootView;
    this.icForbid = icForbid;
    this.img = img;
    this.imgBg = imgBg;
    this.imgParent = imgParent;
    this.itemBg = itemBg;
    this.noStyle = noStyle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StyleItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // Ids are checked in the order ic_forbid, img, img_bg, img_parent, item_bg, no_style, and
      // the first absent one ends the block.
      id = R.id.ic_forbid;
      ImageView icForbid = ViewBindings.findChildViewById(rootView, id);
      if (icForbid == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.img_bg;
      CardView imgBg = ViewBindings.findChildViewById(rootView, id);
      if (imgBg == null) {
        break missingId;
      }

      // img_parent is searched from the root like every other id, not from an earlier result, so
      // it is found wherever it sits beneath rootView.
      id = R.id.img_parent;
      ConstraintLayout imgParent = ViewBindings.findChildViewById(rootView, id);
      if (imgParent == null) {
        break missingId;
      }

      id = R.id.item_bg;
      View itemBg = ViewBindings.findChildViewById(rootView, id);
      if (itemBg == null) {
        break missingId;
      }

      id = R.id.no_style;
      TextView noStyle = ViewBindings.findChildViewById(rootView, id);
      if (noStyle == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only here, after all six lookups pass, so a wrong
      // root type fails with ClassCastException rather than a missing-view error.
      return new StyleItemBinding((ConstraintLayout) rootView, icForbid, img, imgBg, imgParent,
          itemBg, noStyle);
    }
    // For example, if img is missing, the lookups after it never run and the message names img's
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
