/*
 * Binds the dialog_wa_sticker_doc layout, a FrameLayout root with a close button frame, a CardBtn
 * re-auth button and a title text, all required. inflate builds the tree unattached and passes it
 * to bind. bind finds each child in order and throws, naming the first missing id, before anything
 * is constructed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;
import com.bratelio.sticker.widgets.CardBtn;

public final class DialogWaStickerDocBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout closeBtn;

  @NonNull
  public final CardBtn reAuthBtn;

  @NonNull
  public final TextView title;

  private DialogWaStickerDocBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout closeBtn,
      @NonNull CardBtn reAuthBtn, @NonNull TextView title) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.reAuthBtn = reAuthBtn;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWaStickerDocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects; parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_wa_sticker_doc, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a FrameLayout for the cast in the return; each lookup is confined to its
   * subtree.
   */
  @NonNull
  public static DialogWaStickerDocBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      id = R.id.close_btn;
      FrameLayout closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.re_auth_btn;
      CardBtn reAuthBtn = ViewBindings.findChildViewById(rootView, id);
      if (reAuthBtn == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogWaStickerDocBinding((FrameLayout) rootView, closeBtn, reAuthBtn, title);
    }
    // id holds the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
