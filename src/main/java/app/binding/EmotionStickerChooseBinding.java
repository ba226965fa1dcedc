/*
 * Binds the views of the dialog_emotion_sticker_choose layout, whose root is a LinearLayout:
 * inflate creates the tree and bind resolves back_btn, bottom_container, complete_btn and
 * sticker_rv, in that order, into final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lokiai.facetoon.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EmotionStickerChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView backBtn;

  @NonNull
  public final FrameLayout bottomContainer;

  @NonNull
  public final FrameLayout completeBtn;

  @NonNull
  public final RecyclerView stickerRv;

  private EmotionStickerChooseBinding(@NonNull LinearLayout rootView, @NonNull TextView backBtn,
      @NonNull FrameLayout bottomContainer, @NonNull FrameLayout completeBtn,
      @NonNull RecyclerView stickerRv) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.bottomContainer = bottomContainer;
    this.completeBtn = completeBtn;
    this.stickerRv = stickerRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only the three-argument form is offered; passing a parent with attachToParent false inflates
   * with that parent's layout params but leaves adding the root to the caller.
   */
  @NonNull
  public static EmotionStickerChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_emotion_sticker_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmotionStickerChooseBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error below.
    int id;
    // Four lookups; the first that returns null ends the block, so if sticker_rv alone is absent,
    // all earlier views are found but the exception still fires and no binding is returned.
    missingId: {
      id = R.id.back_btn;
      TextView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.bottom_container;
      FrameLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.complete_btn;
      FrameLayout completeBtn = ViewBindings.findChildViewById(rootView, id);
      if (completeBtn == null) {
        break missingId;
      }

      id = R.id.sticker_rv;
      RecyclerView stickerRv = ViewBindings.findChildViewById(rootView, id);
      if (stickerRv == null) {
        break missingId;
      }

      // The cast assumes the inflated or supplied root is a LinearLayout, matching the type
      // getRoot returns.
      return new EmotionStickerChooseBinding((LinearLayout) rootView, backBtn, bottomContainer,
          completeBtn, stickerRv);
    }
    // The message is "Missing required view with ID: " followed by the resource name, for example
    // the name of R.id.complete_btn if that was the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
