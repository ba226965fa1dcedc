/*
 * Binds the dlg_mine_sticker layout, whose ConstraintLayout root must contain a StickerEmptyView,
 * an ImageView and a RecyclerView with ids empty_view, new_back and rv. The one-argument inflate
 * forwards to the three-argument form with no parent, which inflates the tree and passes it to
 * bind. bind resolves the children in that order, then either builds the binding or throws naming
 * the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;
import com.bratelio.sticker.moudle.main.style.bookmark.mine.StickerEmptyView;

public final class DlgTalnoVanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final StickerEmptyView emptyView;

  @NonNull
  public final ImageView newBack;

  @NonNull
  public final RecyclerView recyclerView;

  private DlgTalnoVanBinding(@NonNull ConstraintLayout root,
      @NonNull StickerEmptyView emptyView, @NonNull ImageView newBack,
      @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.emptyView = emptyView;
    this.newBack = newBack;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DlgTalnoVanBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgTalnoVanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dlg_mine_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgTalnoVanBinding bind(@NonNull View rootView) {
    // Looks up each required view; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      id = R.id.empty_view;
      StickerEmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.new_back;
      ImageView newBack = ViewBindings.findChildViewById(rootView, id);
      if (newBack == null) {
        break missingId;
      }

      // The field is named recyclerView but the id looked up is rv, so the layout must use rv for
      // this view.
      id = R.id.rv;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ConstraintLayout; a different root type throws
      // ClassCastException.
      return new DlgTalnoVanBinding((ConstraintLayout) rootView, emptyView, newBack,
          recyclerView);
    }
    // id still holds the failed lookup; for example, if empty_view is found but new_back is not,
    // the message ends with :id/new_back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
