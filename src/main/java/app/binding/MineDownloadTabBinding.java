/*
 * Binds a ConstraintLayout-rooted tab holding a CardView, a NestedScrollView and a RecyclerView,
 * exposed as public final fields. inflate builds the tree from R.layout.fragment_mine_tab_download
 * and passes it to bind. bind looks up the three children by id in order and returns a new
 * instance, or throws a NullPointerException with the resource name of the first id missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;

public final class MineDownloadTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView emptyCreateButton;

  @NonNull
  public final NestedScrollView emptyStickerContainer;

  @NonNull
  public final RecyclerView list;

  private MineDownloadTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView emptyCreateButton, @NonNull NestedScrollView emptyStickerContainer,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.emptyCreateButton = emptyCreateButton;
    this.emptyStickerContainer = emptyStickerContainer;
    this.list = list;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineDownloadTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false and addView below attaches instead, so attachToParent true requires a
    // non-null parent, or a NullPointerException follows.
    View root = inflater.inflate(R.layout.fragment_mine_tab_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineDownloadTabBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // Checks run in the order empty_create_button, empty_sticker_container, rv. If the first two
      // are present and rv is not, id holds R.id.rv when the block is left.
      id = R.id.empty_create_button;
      CardView emptyCreateButton = ViewBindings.findChildViewById(rootView, id);
      if (emptyCreateButton == null) {
        break missingId;
      }

      id = R.id.empty_sticker_container;
      NestedScrollView emptyStickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyStickerContainer == null) {
        break missingId;
      }

      // The RecyclerView is found under id rv but stored in the field list.
      id = R.id.rv;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The cast throws a ClassCastException for a root that is not a ConstraintLayout.
      return new MineDownloadTabBinding((ConstraintLayout) rootView, emptyCreateButton,
          emptyStickerContainer, list);
    }
    // Reached only by a break, with id holding the failed lookup's id, turned into its resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
