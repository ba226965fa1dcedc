/*
 * Binds the item_mine_download_sticker layout, which has a FrameLayout root, to four typed
 * children: a container, two image views and a SimpleDraweeView preview. inflate creates the tree,
 * and bind resolves container, lock, more and preview in that order. A holder is returned only
 * when all four are present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.ads.widget.RectFrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** ViewBinding for {@code item_mine_download_sticker.xml}. */
public final class ItemMineDownloadStickerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  /**
   * Declared as RectFrameLayout, so the view under R.id.container has to be that class or a
   * subclass of it, or bind throws ClassCastException.
   */
  @NonNull
  public final RectFrameLayout container;

  @NonNull
  public final ImageView lock;

  @NonNull
  public final ImageView more;

  @NonNull
  public final SimpleDraweeView preview;

  private ItemMineDownloadStickerBinding(@NonNull FrameLayout root,
      @NonNull RectFrameLayout container, @NonNull ImageView lock, @NonNull ImageView more,
      @NonNull SimpleDraweeView preview) {
    this.root = root;
    this.container = container;
    this.lock = lock;
    this.more = more;
    this.preview = preview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemMineDownloadStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root layout params derived from parent;
    // the item is added to parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_mine_download_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineDownloadStickerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.container;
      RectFrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // lock and more are both ImageView, so only their ids tell them apart, and the constructor
      // takes them in the order lock, then more.
      id = R.id.lock;
      ImageView lock = ViewBindings.findChildViewById(rootView, id);
      if (lock == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.preview;
      SimpleDraweeView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      return new ItemMineDownloadStickerBinding((FrameLayout) rootView, container, lock, more,
          preview);
    }
    // Only the first missing id is reported: with lock and preview both absent, the message names
    // lock.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
