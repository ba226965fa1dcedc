/*
 * Binds a ConstraintLayout that holds an image and two text views, used as an empty-state panel.
 * bind searches for the three ids in a fixed order and builds the binding only after all are
 * found. Since there is no inflate method, the caller supplies a root that is already inflated.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lokiai.facetoon.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EmptyViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView emptyImg;

  @NonNull
  public final TextView emptySubtitle;

  @NonNull
  public final TextView emptyTitle;

  private EmptyViewBinding(@NonNull ConstraintLayout root, @NonNull ImageView emptyImg,
      @NonNull TextView emptySubtitle, @NonNull TextView emptyTitle) {
    this.root = root;
    this.emptyImg = emptyImg;
    this.emptySubtitle = emptySubtitle;
    this.emptyTitle = emptyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static EmptyViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error.
    int id;
    // Search order is empty_img, then empty_subtitle, then empty_title. For example, a root
    // lacking both text views reports empty_subtitle, the first one tried.
    missingId: {
      id = R.id.empty_img;
      ImageView emptyImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (emptyImg == null) {
        break missingId;
      }

      id = R.id.empty_subtitle;
      TextView emptySubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptySubtitle == null) {
        break missingId;
      }

      id = R.id.empty_title;
      TextView emptyTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }

      // Constructor arguments follow the lookup order, not the order of the field declarations.
      return new EmptyViewBinding((ConstraintLayout) rootView, emptyImg, emptySubtitle, emptyTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
