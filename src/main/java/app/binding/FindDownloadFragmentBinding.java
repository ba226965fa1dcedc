/*
 * Binds the fragment_find_download layout to typed fields: a bgClose view, an icClose image,
 * numbered texts ic1 to ic3 and tips1 to tips3, numbered images img1 to img3, an open text and a
 * title. Both inflate overloads end in bind. bind resolves all thirteen children by id in
 * declaration order and throws on the first one missing, so a returned binding has no null field.
 * The layout's root must be a ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;

public final class FindDownloadFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it with its ConstraintLayout
   * type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View bgClose;

  @NonNull
  public final AppCompatTextView ic1;

  @NonNull
  public final AppCompatTextView ic2;

  @NonNull
  public final AppCompatTextView ic3;

  @NonNull
  public final AppCompatImageView icClose;

  @NonNull
  public final AppCompatImageView img1;

  @NonNull
  public final AppCompatImageView img2;

  @NonNull
  public final AppCompatImageView img3;

  @NonNull
  public final AppCompatTextView open;

  @NonNull
  public final AppCompatTextView tips1;

  @NonNull
  public final AppCompatTextView tips2;

  @NonNull
  public final AppCompatTextView tips3;

  @NonNull
  public final AppCompatTextView title;

  private FindDownloadFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull View bgClose,
      @NonNull AppCompatTextView ic1, @NonNull AppCompatTextView ic2,
      @NonNull AppCompatTextView ic3, @NonNull AppCompatImageView icClose,
      @NonNull AppCompatImageView img1, @NonNull AppCompatImageView img2,
      @NonNull AppCompatImageView img3, @NonNull AppCompatTextView open,
      @NonNull AppCompatTextView tips1, @NonNull AppCompatTextView tips2,
      @NonNull AppCompatTextView tips3, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.bgClose = bgClose;
    this.ic1 = ic1;
    this.ic2 = ic2;
    this.ic3 = ic3;
    this.icClose = icClose;
    this.img1 = img1;
    this.img2 = img2;
    this.img3 = img3;
    this.open = open;
    this.tips1 = tips1;
    this.tips2 = tips2;
    this.tips3 = tips3;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the inflater cannot turn the root's layout attributes into LayoutParams,
   * so the root gets its params only when some container later adds it.
   */
  @NonNull
  public static FindDownloadFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FindDownloadFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching. This way the inflater returns the
    // layout's own root rather than parent, while parent, if given, still supplies the layout
    // params.
    View root = inflater.inflate(R.layout.fragment_find_download, parent, false);
    // When attachToParent is true, parent must not be null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FindDownloadFragmentBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // Lookups run in the same order as the constructor parameters. Only the first missing id is
    // reported, so a layout missing both ic2 and title names ic2 first, and title appears only
    // after ic2 is restored.
    missingId: {
      id = R.id.bg_close;
      View bgClose = ViewBindings.findChildViewById(rootView, id);
      if (bgClose == null) {
        break missingId;
      }

      id = R.id.ic1;
      AppCompatTextView ic1 = ViewBindings.findChildViewById(rootView, id);
      if (ic1 == null) {
        break missingId;
      }

      id = R.id.ic2;
      AppCompatTextView ic2 = ViewBindings.findChildViewById(rootView, id);
      if (ic2 == null) {
        break missingId;
      }

      id = R.id.ic3;
      AppCompatTextView ic3 = ViewBindings.findChildViewById(rootView, id);
      if (ic3 == null) {
        break missingId;
      }

      id = R.id.ic_close;
      AppCompatImageView icClose = ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      id = R.id.img1;
      AppCompatImageView img1 = ViewBindings.findChildViewById(rootView, id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.img2;
      AppCompatImageView img2 = ViewBindings.findChildViewById(rootView, id);
      if (img2 == null) {
        break missingId;
      }

      id = R.id.img3;
      AppCompatImageView img3 = ViewBindings.findChildViewById(rootView, id);
      if (img3 == null) {
        break missingId;
      }

      id = R.id.open;
      AppCompatTextView open = ViewBindings.findChildViewById(rootView, id);
      if (open == null) {
        break missingId;
      }

      id = R.id.tips1;
      AppCompatTextView tips1 = ViewBindings.findChildViewById(rootView, id);
      if (tips1 == null) {
        break missingId;
      }

      id = R.id.tips2;
      AppCompatTextView tips2 = ViewBindings.findChildViewById(rootView, id);
      if (tips2 == null) {
        break missingId;
      }

      id = R.id.tips3;
      AppCompatTextView tips3 = ViewBindings.findChildViewById(rootView, id);
      if (tips3 == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting to ConstraintLayout fails with a ClassCastException if the inflated layout has
      // another root type.
      return new FindDownloadFragmentBinding((ConstraintLayout) rootView, bgClose, ic1, ic2, ic3,
          icClose, img1, img2, img3, open, tips1, tips2, tips3, title);
    }
    // getResourceName turns the numeric id into its full package-qualified resource name, ending
    // in id/ followed by the name, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
