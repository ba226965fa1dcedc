/*
 * Binds a row layout to typed fields: a bg view, an icon image, a name text, a next image and a
 * right_text text. bind resolves the five children in order. It either returns a complete binding
 * or throws naming the first missing id, and the root must be a ConstraintLayout.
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

public final class IconRowItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bg;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final AppCompatImageView nextButton;

  @NonNull
  public final AppCompatTextView rightText;

  private IconRowItemBinding(@NonNull ConstraintLayout rootView, @NonNull View bg,
      @NonNull AppCompatImageView icon, @NonNull AppCompatTextView nameText,
      @NonNull AppCompatImageView nextButton, @NonNull AppCompatTextView rightText) {
    this.rootView = rootView;
    this.bg = bg;
    this.icon = icon;
    this.nameText = nameText;
    this.nextButton = nextButton;
    this.rightText = rightText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconRowItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // nameText is read from id name, and nextButton below from id next. Searching the layout by
      // field name will therefore not find these ids.
      id = R.id.name;
      AppCompatTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.next;
      AppCompatImageView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.right_text;
      AppCompatTextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the row's root is not a ConstraintLayout, even
      // when all five children exist.
      return new IconRowItemBinding((ConstraintLayout) rootView, bg, icon, nameText, nextButton,
          rightText);
    }
    // This is reached only by a break, so id holds the id of the failed lookup. For example, if
    // icon is missing, the message names the icon id even though bg was found first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
