/*
 * Turns the fragment_mine_tab_created layout into a holder of seven typed views under a
 * ConstraintLayout root. inflate inflates without attaching, adds the root to the parent only on
 * request and returns bind's result. bind looks up the children one by one, keeping the current id
 * in a local so that the failure path can name whichever child was missing. The header,
 * empty-state views, refresh layout and list all come from the same tree, so they share one
 * lifetime with the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrolin.widget.accentcolorswiperefreshlayout.AccentColorSwipeRefreshLayout;
import com.lokiai.facetoon.R;

public final class MineTabCreatedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView createHeader;

  @NonNull
  public final CardView emptyCreateButton;

  @NonNull
  public final View emptyCreateButtonDot;

  /**
   * Declared with its full package name because no import covers NestedScrollView in this file.
   */
  @NonNull
  public final androidx.core.widget.NestedScrollView emptyStickerContainer;

  @NonNull
  public final LinearLayout newPackStyle;

  @NonNull
  public final AccentColorSwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private MineTabCreatedBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView createHeader, @NonNull CardView emptyCreateButton,
      @NonNull View emptyCreateButtonDot,
      @NonNull androidx.core.widget.NestedScrollView emptyStickerContainer,
      @NonNull LinearLayout newPackStyle, @NonNull AccentColorSwipeRefreshLayout refreshLayout,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.createHeader = createHeader;
    this.emptyCreateButton = emptyCreateButton;
    this.emptyCreateButtonDot = emptyCreateButtonDot;
    this.emptyStickerContainer = emptyStickerContainer;
    this.newPackStyle = newPackStyle;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineTabCreatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching the view while the parent still decides the
    // root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_mine_tab_created, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineTabCreatedBinding bind(@NonNull View rootView) {
    // Every required child must exist; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.create_header;
      CardView createHeader = ViewBindings.findChildViewById(rootView, id);
      if (createHeader == null) {
        break missingId;
      }

      id = R.id.empty_create_button;
      CardView emptyCreateButton = ViewBindings.findChildViewById(rootView, id);
      if (emptyCreateButton == null) {
        break missingId;
      }

      // emptyCreateButtonDot comes from the id empty_create_button_dot_2, and newPackStyle below
      // comes from new_pack_style_2; the suffixes belong only to the ids.
      id = R.id.empty_create_button_dot_2;
      View emptyCreateButtonDot = ViewBindings.findChildViewById(rootView, id);
      if (emptyCreateButtonDot == null) {
        break missingId;
      }

      id = R.id.empty_sticker_container;
      androidx.core.widget.NestedScrollView emptyStickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyStickerContainer == null) {
        break missingId;
      }

      id = R.id.new_pack_style_2;
      LinearLayout newPackStyle = ViewBindings.findChildViewById(rootView, id);
      if (newPackStyle == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      // The lookup is generic, so the declared AccentColorSwipeRefreshLayout type alone decides
      // the cast; a view of another class under this id throws ClassCastException rather than
      // yielding null.
      AccentColorSwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The field recyclerView is bound to id rv; the same id name appears in
      // RalmeLixStyleDialogBinding, and each lookup searches only under its own root.
      id = R.id.rv;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Field order in this call must match the constructor's parameter order; two CardView
      // arguments sit next to each other, so a swap would still compile.
      return new MineTabCreatedBinding((ConstraintLayout) rootView, createHeader,
          emptyCreateButton, emptyCreateButtonDot, emptyStickerContainer, newPackStyle,
          refreshLayout, recyclerView);
    }
    // Example: if every id up to refresh_layout is found but rv is not, id equals R.id.rv here,
    // and the exception text carries rv's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
