/*
 * Binds a sticker preview layout with a ConstraintLayout root by finding four required children by
 * id and keeping them in public final fields. bind is the only way to get an instance because the
 * constructor is private; it returns a complete binding or throws naming the first missing child,
 * in the order diy_flag, menu, sticker_preview, time.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lokiai.facetoon.R;

public final class StickerPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView diyFlag;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final SimpleDraweeView stickerPreview;

  @NonNull
  public final TextView time;

  private StickerPreviewBinding(@NonNull ConstraintLayout root, @NonNull ImageView diyFlag,
      @NonNull ImageView menu, @NonNull SimpleDraweeView stickerPreview, @NonNull TextView time) {
    this.root = root;
    this.diyFlag = diyFlag;
    this.menu = menu;
    this.stickerPreview = stickerPreview;
    this.time = time;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static StickerPreviewBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // The lookup order decides which id is reported: with menu and time both absent, only menu is
    // named, because the break happens before time is searched.
    missingId: {
      id = R.id.diy_flag;
      ImageView diyFlag = ViewBindings.findChildViewById(rootView, id);
      if (diyFlag == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.sticker_preview;
      SimpleDraweeView stickerPreview = ViewBindings.findChildViewById(rootView, id);
      if (stickerPreview == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The root cast happens last, after all four children were found.
      return new StickerPreviewBinding((ConstraintLayout) rootView, diyFlag, menu, stickerPreview,
          time);
    }
    // id still holds the id that failed, since each step assigns it before its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
