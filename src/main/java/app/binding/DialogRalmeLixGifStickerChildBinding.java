/*
 * Builds a typed holder for a dialog child layout with a FrameLayout root, a LoadingView and a
 * RecyclerView. inflate inflates the layout and passes the root to bind. bind looks up both
 * children by id and fails at once, naming the id's resource, if either is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrolin.uikit.widget.loading.LoadingView;
import com.lokiai.facetoon.R;

public final class DialogRalmeLixGifStickerChildBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final LoadingView loading;

  @NonNull
  public final RecyclerView recyclerView;

  private DialogRalmeLixGifStickerChildBinding(@NonNull FrameLayout root,
      @NonNull LoadingView loading, @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.loading = loading;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogRalmeLixGifStickerChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root, which bind must cast to
    // FrameLayout, while passing parent still supplies layout params. Attaching is then done by
    // hand, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_anim_maker_gif_sticker_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRalmeLixGifStickerChildBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the first missing view.
    int id;
    missingId: {
      id = R.id.loading;
      LoadingView loading = (LoadingView) ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new DialogRalmeLixGifStickerChildBinding((FrameLayout) rootView, loading,
          recyclerView);
    }
    // Reached only through break. For example, if loading is found but recyclerview is not, id
    // holds R.id.recyclerview and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
