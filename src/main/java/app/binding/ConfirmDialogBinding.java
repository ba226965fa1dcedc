/*
 * Binds a dialog's ConstraintLayout root and its six children: a close background and icon, two
 * text buttons, a tips text and a title. bind resolves them in a fixed order and stops with a
 * NullPointerException naming the first absent ID. The constructor runs only after every lookup
 * succeeds, so each public field of a built instance refers to a found view.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;

public final class ConfirmDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View closeBackground;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final AppCompatTextView stillButton;

  @NonNull
  public final AppCompatTextView sureButton;

  @NonNull
  public final AppCompatTextView tips;

  @NonNull
  public final AppCompatTextView title;

  private ConfirmDialogBinding(@NonNull ConstraintLayout root, @NonNull View closeBackground,
      @NonNull AppCompatImageView closeIcon, @NonNull AppCompatTextView stillButton,
      @NonNull AppCompatTextView sureButton, @NonNull AppCompatTextView tips,
      @NonNull AppCompatTextView title) {
    this.root = root;
    this.closeBackground = closeBackground;
    this.closeIcon = closeIcon;
    this.stillButton = stillButton;
    this.sureButton = sureButton;
    this.tips = tips;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ConfirmDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The close background is checked first, so if it and the title are both missing, the
      // message names bg_close.
      id = R.id.bg_close;
      View closeBackground = ViewBindings.findChildViewById(rootView, id);
      if (closeBackground == null) {
        break missingId;
      }

      id = R.id.ic_close;
      AppCompatImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.still;
      AppCompatTextView stillButton = ViewBindings.findChildViewById(rootView, id);
      if (stillButton == null) {
        break missingId;
      }

      id = R.id.sure;
      AppCompatTextView sureButton = ViewBindings.findChildViewById(rootView, id);
      if (sureButton == null) {
        break missingId;
      }

      id = R.id.tips;
      AppCompatTextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Every child was found; the cast still throws ClassCastException if rootView is not a
      // ConstraintLayout.
      return new ConfirmDialogBinding((ConstraintLayout) rootView, closeBackground, closeIcon,
          stillButton, sureButton, tips, title);
    }
    // This point is reached only through a break, when id holds the last ID assigned, the one
    // whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
