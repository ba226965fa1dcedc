/*
 * Builds or binds a layout with a back button, a list, skip and start controls and a title area,
 * and stores each child in a final field. The one-argument inflate forwards to the three-argument
 * form with no parent. That form inflates the layout, attaches it if asked and passes the root to
 * bind. bind checks six ids in order and throws on the first absent one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.lokiai.facetoon.R;

public final class PrideDorSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView skip;

  @NonNull
  public final MaterialCardView start;

  @NonNull
  public final TextView startText;

  @NonNull
  public final ConstraintLayout title;

  private PrideDorSelectBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull RecyclerView recyclerView, @NonNull TextView skip, @NonNull MaterialCardView start,
      @NonNull TextView startText, @NonNull ConstraintLayout title) {
    this.rootView = rootView;
    this.back = back;
    this.recyclerView = recyclerView;
    this.skip = skip;
    this.start = start;
    this.startText = startText;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrideDorSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to derive layout params from, and because
    // attachToParent is false, no addView is attempted.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrideDorSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout params; the attaching happens below and needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_new_user_tag_select_astyle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrideDorSelectBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the first missing child view.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // The id is recyclerview while the field is recyclerView; the error message reports the
      // resource name, so a miss here prints recyclerview.
      id = R.id.recyclerview;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.skip;
      TextView skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      // The view under start must be a MaterialCardView; a view of another class throws
      // ClassCastException at this assignment.
      id = R.id.start;
      MaterialCardView start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.start_text;
      TextView startText = ViewBindings.findChildViewById(rootView, id);
      if (startText == null) {
        break missingId;
      }

      id = R.id.title;
      ConstraintLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The ConstraintLayout cast of the root runs only after all six lookups pass.
      return new PrideDorSelectBinding((ConstraintLayout) rootView, back, recyclerView, skip,
          start, startText, title);
    }
    // With start present but start_text absent, the block breaks at start_text, and that entry is
    // the one named in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
