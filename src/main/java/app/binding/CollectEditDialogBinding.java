/*
 * Wraps the dlg_collect_edit layout in typed, final fields so callers reach its seven children
 * without repeated lookups. Both inflate overloads inflate the layout and pass the root to bind.
 * bind finds each child by id, casts the root to ConstraintLayout and calls the private
 * constructor. bind can also be given a view inflated elsewhere, as long as it holds the same ids.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;

public final class CollectEditDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Flow del;

  @NonNull
  public final Flow edit;

  @NonNull
  public final AppCompatImageView nextCamera;

  @NonNull
  public final AppCompatImageView nextGallery;

  @NonNull
  public final View placeholder;

  @NonNull
  public final AppCompatTextView tipsDel;

  @NonNull
  public final AppCompatTextView tipsEdit;

  private CollectEditDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Flow del,
      @NonNull Flow edit, @NonNull AppCompatImageView nextCamera,
      @NonNull AppCompatImageView nextGallery, @NonNull View placeholder,
      @NonNull AppCompatTextView tipsDel, @NonNull AppCompatTextView tipsEdit) {
    this.rootView = rootView;
    this.del = del;
    this.edit = edit;
    this.nextCamera = nextCamera;
    this.nextGallery = nextGallery;
    this.placeholder = placeholder;
    this.tipsDel = tipsDel;
    this.tipsEdit = tipsEdit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollectEditDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater builds no LayoutParams for the root, so layout_ attributes on
    // the root element take effect only once the caller adds the view to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollectEditDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, yet the parent still supplies
    // LayoutParams for the root; addView then attaches it only when the caller asks.
    View root = inflater.inflate(R.layout.dlg_collect_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollectEditDialogBinding bind(@NonNull View rootView) {
    // Every required child must exist; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.del;
      Flow del = ViewBindings.findChildViewById(rootView, id);
      if (del == null) {
        break missingId;
      }

      id = R.id.edit;
      Flow edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.next_camera;
      AppCompatImageView nextCamera = ViewBindings.findChildViewById(rootView, id);
      if (nextCamera == null) {
        break missingId;
      }

      // The field nextGallery is filled from the id next_gallary, so a rename on either side must
      // be matched on the other.
      id = R.id.next_gallary;
      AppCompatImageView nextGallery = ViewBindings.findChildViewById(rootView, id);
      if (nextGallery == null) {
        break missingId;
      }

      id = R.id.placeholder;
      View placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.tips_del;
      AppCompatTextView tipsDel = ViewBindings.findChildViewById(rootView, id);
      if (tipsDel == null) {
        break missingId;
      }

      id = R.id.tips_edit;
      AppCompatTextView tipsEdit = ViewBindings.findChildViewById(rootView, id);
      if (tipsEdit == null) {
        break missingId;
      }

      // The cast is unchecked: a root that is not a ConstraintLayout throws ClassCastException,
      // and only after all seven children were found.
      return new CollectEditDialogBinding((ConstraintLayout) rootView, del, edit, nextCamera,
          nextGallery, placeholder, tipsDel, tipsEdit);
    }
    // Example: if del and edit are found but next_camera is not, the break leaves id at
    // R.id.next_camera, so the message names that resource and the four later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
