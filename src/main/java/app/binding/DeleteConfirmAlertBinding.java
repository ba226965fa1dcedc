/*
 * Binds the dialog_delete_confirm_alert layout, a FrameLayout root holding three FrameLayout
 * children found by id. inflate creates the tree and passes it to bind. bind requires all three
 * children and otherwise throws a NullPointerException naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lokiai.facetoon.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DeleteConfirmAlertBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout blockBtn;

  @NonNull
  public final FrameLayout cancelBtn;

  @NonNull
  public final FrameLayout container;

  private DeleteConfirmAlertBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout blockBtn,
      @NonNull FrameLayout cancelBtn, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.blockBtn = blockBtn;
    this.cancelBtn = cancelBtn;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching so bind receives the dialog root; attachToParent true with a null
   * parent throws at addView.
   */
  @NonNull
  public static DeleteConfirmAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_delete_confirm_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteConfirmAlertBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order. If block_btn is present but cancel_btn is not, the break
    // leaves id at R.id.cancel_btn and container is never searched.
    missingId: {
      id = R.id.block_btn;
      FrameLayout blockBtn = ViewBindings.findChildViewById(rootView, id);
      if (blockBtn == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      FrameLayout cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; a root of another type fails here with
      // ClassCastException even though all children were found.
      return new DeleteConfirmAlertBinding((FrameLayout) rootView, blockBtn, cancelBtn, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
