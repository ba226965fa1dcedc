/*
 * Holds typed references to a dialog layout's FrameLayout root and three FrameLayout children.
 * inflate builds the view tree from R.layout.dialog_user_block_confirm and hands it to bind. bind
 * looks up each child by id and throws on the first one it cannot find, so the public fields are
 * usable as soon as either factory returns.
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

public final class BlockConfirmDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final FrameLayout blockBtn;

  @NonNull
  public final FrameLayout cancelBtn;

  @NonNull
  public final FrameLayout container;

  private BlockConfirmDialogBinding(@NonNull FrameLayout root, @NonNull FrameLayout blockBtn,
      @NonNull FrameLayout cancelBtn, @NonNull FrameLayout container) {
    this.root = root;
    this.blockBtn = blockBtn;
    this.cancelBtn = cancelBtn;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static BlockConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets parent supply layout params without attaching;
    // the addView below does the attaching, so a true flag with a null parent throws there.
    View root = inflater.inflate(R.layout.dialog_user_block_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockConfirmDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so after a break out of this labeled block id holds the
    // view that was not found; lookups stop at the first miss.
    missingId: {
      id = R.id.block_btn;
      FrameLayout blockBtn = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (blockBtn == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      FrameLayout cancelBtn = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      return new BlockConfirmDialogBinding((FrameLayout) rootView, blockBtn, cancelBtn, container);
    }
    // getResourceName turns the failed numeric id into its full resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
