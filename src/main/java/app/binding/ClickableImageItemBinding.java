/*
 * Wraps an already inflated item view and keeps direct references to its five child views, so
 * callers need not look them up again. Only bind creates an instance. It finds each child by id in
 * a fixed order, casts it to its declared type and passes it with the root to the private
 * constructor. The class has no inflate method, so the caller must inflate the layout before
 * calling bind.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lokiai.facetoon.R;

public final class ClickableImageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final View bg;

  @NonNull
  public final CardView clickView;

  @NonNull
  public final SimpleDraweeView img;

  @NonNull
  public final CardView imgParent;

  @NonNull
  public final TextView title;

  private ClickableImageItemBinding(@NonNull ConstraintLayout root, @NonNull View bg,
      @NonNull CardView clickView, @NonNull SimpleDraweeView img, @NonNull CardView imgParent,
      @NonNull TextView title) {
    this.root = root;
    this.bg = bg;
    this.clickView = clickView;
    this.img = img;
    this.imgParent = imgParent;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ClickableImageItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the first missing view.
    int id;
    // A null lookup breaks out of this labelled block, which skips the return and falls through to
    // the throw below with id still set to the failing view's id.
    missingId: {
      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.click_view;
      CardView clickView = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (clickView == null) {
        break missingId;
      }

      id = R.id.img;
      SimpleDraweeView img = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.img_parent;
      CardView imgParent = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (imgParent == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ClickableImageItemBinding((ConstraintLayout) rootView, bg, clickView, img,
          imgParent, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
