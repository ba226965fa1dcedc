/*
 * Holds typed references to the views of the fragment_mine_avatar_way layout, so callers avoid
 * repeated id lookups. Both inflate overloads build the view tree and hand its root to bind. bind
 * resolves seven child views by id in a fixed order and passes them, with the root, to the private
 * constructor. If any child cannot be found, binding stops with a NullPointerException naming that
 * id, so a returned instance has every field set. The root must be a ConstraintLayout, because
 * bind casts it to one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lokiai.facetoon.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MineAvatarWayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Flow camera;

  @NonNull
  public final Flow gallery;

  @NonNull
  public final AppCompatImageView nextCamera;

  @NonNull
  public final AppCompatImageView nextGallery;

  @NonNull
  public final View placeholder;

  @NonNull
  public final AppCompatTextView tipsCamera;

  @NonNull
  public final AppCompatTextView tipsGallery;

  /**
   * Private so that instances come only from bind, which has already null-checked each argument
   * before they are stored here.
   */
  private MineAvatarWayBinding(@NonNull ConstraintLayout rootView, @NonNull Flow camera,
      @NonNull Flow gallery, @NonNull AppCompatImageView nextCamera,
      @NonNull AppCompatImageView nextGallery, @NonNull View placeholder,
      @NonNull AppCompatTextView tipsCamera, @NonNull AppCompatTextView tipsGallery) {
    this.rootView = rootView;
    this.camera = camera;
    this.gallery = gallery;
    this.nextCamera = nextCamera;
    this.nextGallery = nextGallery;
    this.placeholder = placeholder;
    this.tipsCamera = tipsCamera;
    this.tipsGallery = tipsGallery;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineAvatarWayBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater cannot build layout params for the root from its own
    // layout attributes, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineAvatarWayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested. The parent still supplies
    // the root's layout params, and the view is added explicitly afterwards, so bind always
    // receives the layout root rather than the parent that inflate would otherwise return.
    View root = inflater.inflate(R.layout.fragment_mine_avatar_way, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineAvatarWayBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Checks run in declaration order and stop at the first miss. If next_camera is absent, for
    // example, id holds R.id.next_camera on leaving the block, and the three views after it are
    // never looked up.
    missingId: {
      id = R.id.camera;
      Flow camera = (Flow) ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.gallary;
      Flow gallery = (Flow) ViewBindings.findChildViewById(rootView, id);
      if (gallery == null) {
        break missingId;
      }

      id = R.id.next_camera;
      AppCompatImageView nextCamera = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (nextCamera == null) {
        break missingId;
      }

      id = R.id.next_gallary;
      AppCompatImageView nextGallery = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (nextGallery == null) {
        break missingId;
      }

      id = R.id.placeholder;
      View placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.tips_camera;
      AppCompatTextView tipsCamera = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tipsCamera == null) {
        break missingId;
      }

      id = R.id.tips_gallary;
      AppCompatTextView tipsGallery = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tipsGallery == null) {
        break missingId;
      }

      // The cast fails with ClassCastException, not the missing-view error, if the layout root is
      // not a ConstraintLayout.
      return new MineAvatarWayBinding((ConstraintLayout) rootView, camera, gallery, nextCamera,
          nextGallery, placeholder, tipsCamera, tipsGallery);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
