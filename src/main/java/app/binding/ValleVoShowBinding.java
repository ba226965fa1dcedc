/*
 * Binds a layout with an AccentColorSwipeRefreshLayout and a RecyclerView under a FrameLayout
 * root. inflate builds R.layout.fragment_style_mine_my_show and passes it to bind. bind finds
 * refresh_container and then sticker_list, and throws naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.widget.accentcolorswiperefreshlayout.AccentColorSwipeRefreshLayout;
import com.lokiai.facetoon.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ValleVoShowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final AccentColorSwipeRefreshLayout refreshContainer;

  @NonNull
  public final RecyclerView stickerList;

  private ValleVoShowBinding(@NonNull FrameLayout root,
      @NonNull AccentColorSwipeRefreshLayout refreshContainer, @NonNull RecyclerView stickerList) {
    this.root = root;
    this.refreshContainer = refreshContainer;
    this.stickerList = stickerList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ValleVoShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; the addView below attaches on request and throws
    // if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_style_mine_my_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ValleVoShowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.refresh_container;
      // The view under refresh_container must be an AccentColorSwipeRefreshLayout or subclass, or
      // this cast throws ClassCastException before the missing-id check.
      AccentColorSwipeRefreshLayout refreshContainer = (AccentColorSwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshContainer == null) {
        break missingId;
      }

      id = R.id.sticker_list;
      RecyclerView stickerList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (stickerList == null) {
        break missingId;
      }

      // The root cast runs only after both children are found, so a non-FrameLayout root throws
      // ClassCastException here.
      return new ValleVoShowBinding((FrameLayout) rootView, refreshContainer, stickerList);
    }
    // The failed id becomes its full resource name, so the exception message identifies the
    // missing layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
