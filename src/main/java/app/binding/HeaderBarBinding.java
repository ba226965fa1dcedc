/*
 * Binds an already inflated header bar. bind checks seven child ids in a fixed order and throws on
 * the first one it cannot find. Otherwise it wraps the root, which must be a ConstraintLayout,
 * together with the children it found. Only bind creates instances, so the caller must supply a
 * root view that already holds these children.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;

public final class HeaderBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * Typed as plain View, like clockView and topLine, so any view class under this id is accepted
   * and callers get no subclass methods without their own cast.
   */
  @NonNull
  public final View bottomLine;

  @NonNull
  public final View clockView;

  @NonNull
  public final ImageView share;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final View topLine;

  private HeaderBarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull View bottomLine, @NonNull View clockView, @NonNull ImageView share,
      @NonNull TextView subtitle, @NonNull TextView title, @NonNull View topLine) {
    this.rootView = rootView;
    this.back = back;
    this.bottomLine = bottomLine;
    this.clockView = clockView;
    this.share = share;
    this.subtitle = subtitle;
    this.title = title;
    this.topLine = topLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBarBinding bind(@NonNull View rootView) {
    // Holds the id being checked; after a break it names the view that was absent.
    int id;
    // Leaves the block with the id of the first missing child view.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottom_line;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.clock_view;
      View clockView = ViewBindings.findChildViewById(rootView, id);
      if (clockView == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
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

      id = R.id.top_line;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      // The root is cast only here, after all seven lookups pass, so a root that is not a
      // ConstraintLayout throws ClassCastException only when every child was found.
      return new HeaderBarBinding((ConstraintLayout) rootView, back, bottomLine, clockView, share,
          subtitle, title, topLine);
    }
    // If back is absent, the message names back even when title is also absent, because the checks
    // stop at the first miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
