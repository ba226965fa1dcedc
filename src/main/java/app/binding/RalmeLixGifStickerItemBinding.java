/*
 * Binds a layout whose root is itself a SimpleDraweeView, so there are no child lookups; bind only
 * checks for null and casts.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lokiai.facetoon.R;

import androidx.viewbinding.ViewBinding;

public final class RalmeLixGifStickerItemBinding implements ViewBinding {
  @NonNull
  private final SimpleDraweeView root;

  private RalmeLixGifStickerItemBinding(@NonNull SimpleDraweeView root) {
    this.root = root;
  }

  @Override
  @NonNull
  public SimpleDraweeView getRoot() {
    return root;
  }

  @NonNull
  public static RalmeLixGifStickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_anim_maker_gif_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RalmeLixGifStickerItemBinding bind(@NonNull View rootView) {
    // This null check stands in place of the missing-id path the other bindings use. A non-null
    // view of another type fails at the cast with ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RalmeLixGifStickerItemBinding((SimpleDraweeView) rootView);
  }
}
