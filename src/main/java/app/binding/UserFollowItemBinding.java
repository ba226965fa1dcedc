/*
 * Binds a list row: a SimpleDraweeView avatar inside a CardView, plus name and description texts,
 * under a ConstraintLayout root. inflate builds R.layout.item_user_follow_list and calls bind.
 * bind finds avatar, avatar_container, desc_tv and name_tv in that order and throws with the first
 * missing id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lokiai.facetoon.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UserFollowItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final CardView avatarContainer;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final TextView nameTv;

  private UserFollowItemBinding(@NonNull ConstraintLayout root, @NonNull SimpleDraweeView avatar,
      @NonNull CardView avatarContainer, @NonNull TextView descTv, @NonNull TextView nameTv) {
    this.root = root;
    this.avatar = avatar;
    this.avatarContainer = avatarContainer;
    this.descTv = descTv;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static UserFollowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params since attach is false here; the addView below attaches
    // when asked and needs parent to be non-null in that case.
    View root = inflater.inflate(R.layout.item_user_follow_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserFollowItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break out of this labeled block leaves id pointing at the
    // first view not found.
    missingId: {
      id = R.id.avatar;
      // Under R.id.avatar this layout must hold a SimpleDraweeView, whereas the pack bindings cast
      // the same id to CircleAvatarView; each cast must match its own layout.
      SimpleDraweeView avatar = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatar_container;
      CardView avatarContainer = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = R.id.desc_tv;
      TextView descTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; the cast runs only after all four children are found.
      return new UserFollowItemBinding((ConstraintLayout) rootView, avatar, avatarContainer, descTv,
          nameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
