/*
 * Inflates layout_sticker_operation_bar_view and binds its LinearLayout root to four controls:
 * three CalrolinStateImageView buttons and one CardFrameLayout. inflate creates the tree without
 * attaching it, optionally adds it to parent, and then passes the root to bind. bind resolves the
 * four ids in order and creates the binding only when every one is found. Otherwise it stops at
 * the first missing id and throws with that id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calrolin.widget.button.CalrolinStateImageView;
import com.calrolin.widget.cardlayout.CardFrameLayout;
import com.lokiai.facetoon.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StickerOperationBarViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final CalrolinStateImageView collectionBtn;

  @NonNull
  public final CalrolinStateImageView editBtn;

  @NonNull
  public final CalrolinStateImageView favorBtn;

  @NonNull
  public final CardFrameLayout normalDownloadBtn;

  private StickerOperationBarViewBinding(@NonNull LinearLayout root,
      @NonNull CalrolinStateImageView collectionBtn, @NonNull CalrolinStateImageView editBtn,
      @NonNull CalrolinStateImageView favorBtn, @NonNull CardFrameLayout normalDownloadBtn) {
    this.root = root;
    this.collectionBtn = collectionBtn;
    this.editBtn = editBtn;
    this.favorBtn = favorBtn;
    this.normalDownloadBtn = normalDownloadBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static StickerOperationBarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; parent only shapes the layout params given to root.
    View root = inflater.inflate(R.layout.layout_sticker_operation_bar_view, parent, false);
    // With attachToParent true, parent must not be null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickerOperationBarViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error.
    int id;
    // Order is collection_btn, edit_btn, favor_btn, then normal_download_btn. For example, if only
    // favor_btn is missing, the error names favor_btn and normal_download_btn is never searched.
    missingId: {
      id = R.id.collection_btn;
      CalrolinStateImageView collectionBtn = (CalrolinStateImageView) ViewBindings.findChildViewById(rootView, id);
      if (collectionBtn == null) {
        break missingId;
      }

      id = R.id.edit_btn;
      CalrolinStateImageView editBtn = (CalrolinStateImageView) ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.favor_btn;
      CalrolinStateImageView favorBtn = (CalrolinStateImageView) ViewBindings.findChildViewById(rootView, id);
      if (favorBtn == null) {
        break missingId;
      }

      id = R.id.normal_download_btn;
      // This child is cast to CardFrameLayout, unlike the three state image buttons found above
      // it.
      CardFrameLayout normalDownloadBtn = (CardFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (normalDownloadBtn == null) {
        break missingId;
      }

      // The root cast requires the layout root to be a LinearLayout.
      return new StickerOperationBarViewBinding((LinearLayout) rootView, collectionBtn, editBtn,
          favorBtn, normalDownloadBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
