/*
 * Gives typed access to the four required children of R.layout.dialog_emotion_template. inflate
 * builds the view and hands it to bind; bind finds each child by ID and throws on the first one
 * missing, and only a full set reaches the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;

public final class DialogEmotionTemplateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final LinearLayout refreshBtn;

  @NonNull
  public final ImageView refreshIcon;

  @NonNull
  public final RecyclerView stickerRv;

  /**
   * Private so that instances are built only by bind, after every argument has been checked for
   * null.
   */
  private DialogEmotionTemplateBinding(@NonNull LinearLayout rootView, @NonNull ImageView backBtn,
      @NonNull LinearLayout refreshBtn, @NonNull ImageView refreshIcon,
      @NonNull RecyclerView stickerRv) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.refreshBtn = refreshBtn;
    this.refreshIcon = refreshIcon;
    this.stickerRv = stickerRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEmotionTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params for the root; attaching, when requested,
    // happens on the next lines, and then parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_emotion_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return DialogEmotionTemplateBinding.bind(root);
  }

  @NonNull
  public static DialogEmotionTemplateBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // On a failed lookup, control leaves this block with id holding the ID that was not found.
    // Because back_btn is checked first, it is the one reported when several children are missing.
    missingId: {
      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.refresh_btn;
      LinearLayout refreshBtn = ViewBindings.findChildViewById(rootView, id);
      if (refreshBtn == null) {
        break missingId;
      }

      id = R.id.refresh_icon;
      ImageView refreshIcon = ViewBindings.findChildViewById(rootView, id);
      if (refreshIcon == null) {
        break missingId;
      }

      id = R.id.sticker_rv;
      RecyclerView stickerRv = ViewBindings.findChildViewById(rootView, id);
      if (stickerRv == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException, but only once
      // all four children have been found.
      return new DialogEmotionTemplateBinding((LinearLayout) rootView, backBtn, refreshBtn,
          refreshIcon, stickerRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
