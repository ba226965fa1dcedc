/*
 * Holds typed references to four child views of the fragment_sticker_select_stickers layout and to
 * its ConstraintLayout root. inflate creates the tree and passes it to bind, which resolves empty,
 * empty_image, empty_oops and stickers in that order. bind throws a NullPointerException naming
 * the first one absent, so the constructor runs only when all four are found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;

public final class StickerSelectStickersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * empty is a nested ConstraintLayout of the same type as the root but a different view, found by
   * id among the root's descendants.
   */
  @NonNull
  public final ConstraintLayout empty;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final TextView emptyOops;

  @NonNull
  public final RecyclerView stickers;

  private StickerSelectStickersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout empty, @NonNull ImageView emptyImage, @NonNull TextView emptyOops,
      @NonNull RecyclerView stickers) {
    this.rootView = rootView;
    this.empty = empty;
    this.emptyImage = emptyImage;
    this.emptyOops = emptyOops;
    this.stickers = stickers;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StickerSelectStickersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. When attachToParent is true, parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_sticker_select_stickers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickerSelectStickersBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // If empty_image is missing, id still holds its value at the break, so the message names
    // empty_image even if stickers is missing too.
    missingId: {
      id = R.id.empty;
      ConstraintLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.empty_image;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.empty_oops;
      TextView emptyOops = ViewBindings.findChildViewById(rootView, id);
      if (emptyOops == null) {
        break missingId;
      }

      id = R.id.stickers;
      RecyclerView stickers = ViewBindings.findChildViewById(rootView, id);
      if (stickers == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout.
      return new StickerSelectStickersBinding((ConstraintLayout) rootView, empty, emptyImage,
          emptyOops, stickers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
