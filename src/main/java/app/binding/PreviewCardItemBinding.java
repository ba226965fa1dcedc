/*
 * Binds a CardView item holding a name text view and a preview image. bind looks up name before
 * preview and throws a NullPointerException naming the first missing ID; otherwise it returns a
 * binding with both fields set.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lokiai.facetoon.R;

public final class PreviewCardItemBinding implements ViewBinding {
  @NonNull
  private final CardView root;

  @NonNull
  public final TextView name;

  @NonNull
  public final SimpleDraweeView preview;

  private PreviewCardItemBinding(@NonNull CardView root, @NonNull TextView name,
      @NonNull SimpleDraweeView preview) {
    this.root = root;
    this.name = name;
    this.preview = preview;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static PreviewCardItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // name is checked first, so if both children are missing, only name appears in the message.
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.preview;
      SimpleDraweeView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      // The root must be a CardView; any other root type throws ClassCastException here after both
      // lookups succeed.
      return new PreviewCardItemBinding((CardView) rootView, name, preview);
    }
    // getResourceName turns the int held in id into a readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
