/*
 * Inflates or binds the layout fragment_mine_tab_pack_download, whose ConstraintLayout root holds
 * a CardView, a NestedScrollView and a RecyclerView, and exposes them as final fields. inflate
 * builds the tree detached, optionally adds it to parent, then delegates to bind. bind resolves
 * the three children by id in a fixed order and either returns the binding or throws naming the
 * first absent id.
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

public final class MinePackDownloadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final CardView emptyCreateButton;

  @NonNull
  public final NestedScrollView emptyPackContainer;

  @NonNull
  public final RecyclerView recyclerView;

  private MinePackDownloadBinding(@NonNull ConstraintLayout root,
      @NonNull CardView emptyCreateButton, @NonNull NestedScrollView emptyPackContainer,
      @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.emptyCreateButton = emptyCreateButton;
    this.emptyPackContainer = emptyPackContainer;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static MinePackDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout params from the parent without
    // attaching the view. The attach on the next line needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mine_tab_pack_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MinePackDownloadBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.empty_create_button;
      CardView emptyCreateButton = ViewBindings.findChildViewById(rootView, id);
      if (emptyCreateButton == null) {
        break missingId;
      }

      id = R.id.empty_pack_container;
      NestedScrollView emptyPackContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyPackContainer == null) {
        break missingId;
      }

      // The recyclerView field is filled from the id rv, so here the field name and the id name
      // differ.
      id = R.id.rv;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new MinePackDownloadBinding((ConstraintLayout) rootView, emptyCreateButton,
          emptyPackContainer, recyclerView);
    }
    // Reached only through a break, with id naming the first absent view. For example, if both the
    // scroll container and rv are missing, the message reports empty_pack_container because it is
    // checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
