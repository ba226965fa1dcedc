/*
 * Binds a ConstraintLayout block that shows an avatar and three text views. bind is the only
 * factory: it finds avatar, fans, follow and nickname in that order, casts the root and builds the
 * instance. The fields are final, so the object stays tied to the one tree it was bound from.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;
import com.bratelio.sticker.widgets.CircleAvatarView;

public final class UserInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * avatar is typed as CircleAvatarView, so the view under the avatar id must be of that class or
   * the lookup's cast fails.
   */
  @NonNull
  public final CircleAvatarView avatar;

  @NonNull
  public final AppCompatTextView fans;

  @NonNull
  public final AppCompatTextView follow;

  @NonNull
  public final AppCompatTextView nickname;

  private UserInfoBinding(@NonNull ConstraintLayout rootView, @NonNull CircleAvatarView avatar,
      @NonNull AppCompatTextView fans, @NonNull AppCompatTextView follow,
      @NonNull AppCompatTextView nickname) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.fans = fans;
    this.follow = follow;
    this.nickname = nickname;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserInfoBinding bind(@NonNull View rootView) {
    // Every required child must exist; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.avatar;
      CircleAvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.fans;
      AppCompatTextView fans = ViewBindings.findChildViewById(rootView, id);
      if (fans == null) {
        break missingId;
      }

      id = R.id.follow;
      AppCompatTextView follow = ViewBindings.findChildViewById(rootView, id);
      if (follow == null) {
        break missingId;
      }

      id = R.id.nickname;
      AppCompatTextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      // The constructor takes fans before follow; both are AppCompatTextView, so swapped arguments
      // would compile and show the wrong text.
      return new UserInfoBinding((ConstraintLayout) rootView, avatar, fans, follow, nickname);
    }
    // Example: if avatar, fans and follow exist but nickname does not, id ends as R.id.nickname
    // and that resource name is put into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
