/*
 * Inflates dialog_wa_sticker_warning and binds its FrameLayout root to a close control and a
 * message text view. inflate creates the tree detached, optionally attaches it to parent, and then
 * delegates to bind. bind finds close_btn and then message, and returns a binding only when both
 * exist.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lokiai.facetoon.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WaStickerWarningDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final FrameLayout closeBtn;

  @NonNull
  public final TextView message;

  private WaStickerWarningDialogBinding(@NonNull FrameLayout root, @NonNull FrameLayout closeBtn,
      @NonNull TextView message) {
    this.root = root;
    this.closeBtn = closeBtn;
    this.message = message;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static WaStickerWarningDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; parent only supplies layout params for root.
    View root = inflater.inflate(R.layout.dialog_wa_sticker_warning, parent, false);
    // Callers passing attachToParent true must also pass a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaStickerWarningDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.close_btn;
      // close_btn is cast to FrameLayout, so it must be a FrameLayout in the layout, not an image
      // or button.
      FrameLayout closeBtn = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The root cast requires a FrameLayout root.
      return new WaStickerWarningDialogBinding((FrameLayout) rootView, closeBtn, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
