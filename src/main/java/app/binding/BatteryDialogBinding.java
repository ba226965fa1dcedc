/*
 * Gives typed access to the views of the dialog_battery layout: two images (battery, close) and
 * three text views (setting, subtitle, title) under a ConstraintLayout root. inflate builds the
 * view tree and passes its root to bind. bind looks up every child once and throws with the
 * missing view's resource name if any is absent, so a binding it returns never holds a null view.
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

import com.lokiai.facetoon.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BatteryDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView battery;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView setting;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private BatteryDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView battery,
      @NonNull ImageView close, @NonNull TextView setting, @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.battery = battery;
    this.close = close;
    this.setting = setting;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BatteryDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater give the root the parent's layout
    // params without adding it; the add happens explicitly below.
    View root = inflater.inflate(R.layout.dialog_battery, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatteryDialogBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    // Breaking out of this block skips the constructor while id still holds the failed lookup. Ids
    // are tried in the order battery, close, setting, subtitle, title, so a layout lacking both
    // close and title reports close.
    missingId: {
      id = R.id.battery;
      ImageView battery = ViewBindings.findChildViewById(rootView, id);
      if (battery == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.setting;
      TextView setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new BatteryDialogBinding((ConstraintLayout) rootView, battery, close, setting,
          subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
