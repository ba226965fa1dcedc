/*
 * Wraps the dialog_create_sticker_choose layout in a typed holder for its ConstraintLayout root
 * and three child views. inflate builds the view tree and hands it to bind. bind looks up each
 * child by id and passes them to the private constructor only if all three are found; otherwise it
 * throws, naming the first id it could not find. The holder keeps fixed references and adds no
 * state of its own.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calrolin.widget.button.CalrolinStateButton;
import com.lokiai.facetoon.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** ViewBinding for {@code dialog_create_sticker_choose.xml}. */
public final class DialogCreateStickerChooseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final CalrolinStateButton animateView;

  @NonNull
  public final AppCompatImageView closeView;

  @NonNull
  public final CalrolinStateButton regularView;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private DialogCreateStickerChooseBinding(@NonNull ConstraintLayout root,
      @NonNull CalrolinStateButton animateView, @NonNull AppCompatImageView closeView,
      @NonNull CalrolinStateButton regularView) {
    this.root = root;
    this.animateView = animateView;
    this.closeView = closeView;
    this.regularView = regularView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogCreateStickerChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout attributes resolve against the parent's layout params,
    // while false stops the inflater from attaching it. Attaching happens on the next lines, and
    // when attachToParent is true, parent has to be non-null.
    View root = inflater.inflate(R.layout.dialog_create_sticker_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreateStickerChooseBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.animate_view;
      CalrolinStateButton animateView = ViewBindings.findChildViewById(rootView, id);
      if (animateView == null) {
        break missingId;
      }

      id = R.id.close_view;
      AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.regular_view;
      CalrolinStateButton regularView = ViewBindings.findChildViewById(rootView, id);
      if (regularView == null) {
        break missingId;
      }

      return new DialogCreateStickerChooseBinding((ConstraintLayout) rootView, animateView,
          closeView, regularView);
    }
    // Only a break reaches this line, so id holds the first view found missing. For example, with
    // animate_view present and close_view absent, the message ends in close_view's full name in
    // the form package:id/close_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
