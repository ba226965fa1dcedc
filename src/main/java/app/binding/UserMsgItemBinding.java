/*
 * Binds the item_user_msg_list layout, with a ConstraintLayout root, to five required children
 * found by id: an AppCompatImageView, two AppCompatTextViews, a SimpleDraweeView and a plain View.
 * inflate builds the item unattached, adds it to parent only when asked, and then calls bind,
 * which returns a full binding or throws naming the first missing id.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.lokiai.facetoon.R;

public final class UserMsgItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView arrow;

  @NonNull
  public final AppCompatTextView date;

  @NonNull
  public final SimpleDraweeView img;

  /**
   * imgBorder is typed as a plain View, so bind accepts any widget type under img_border.
   */
  @NonNull
  public final View imgBorder;

  @NonNull
  public final AppCompatTextView title;

  private UserMsgItemBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView arrow,
      @NonNull AppCompatTextView date, @NonNull SimpleDraweeView img, @NonNull View imgBorder,
      @NonNull AppCompatTextView title) {
    this.root = root;
    this.arrow = arrow;
    this.date = date;
    this.img = img;
    this.imgBorder = imgBorder;
    this.title = title;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static UserMsgItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // Ids are tried in the order arrow, date, img, img_border, title; if img and title are both
    // absent, the message names img and title is never searched.
    missingId: {
      id = R.id.arrow;
      AppCompatImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.date;
      AppCompatTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.img;
      SimpleDraweeView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.img_border;
      View imgBorder = ViewBindings.findChildViewById(rootView, id);
      if (imgBorder == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new UserMsgItemBinding((ConstraintLayout) rootView, arrow, date, img, imgBorder,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static UserMsgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps parent's layout params for the root but leaves attachment to the check
    // below.
    View root = inflater.inflate(R.layout.item_user_msg_list, parent, false);
    // A true attachToParent requires a non-null parent, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
