/*
 * Binds the fragment_mine_tab_pack_created layout, a ConstraintLayout root holding eight required
 * views. They are two CardViews, two views typed only as View, a FrameLayout, a LinearLayout, an
 * AccentColorSwipeRefreshLayout and a RecyclerView. inflate builds the tree from the layout
 * resource and passes it to bind. bind looks the children up in declaration order and stops at the
 * first absent one. The result keeps only final references, so the caller reads views from it
 * without further lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class FragmentMineTabPackCreatedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final CardView createHeader;

  @NonNull
  public final CardView emptyCreateButton;

  /**
   * Typed as plain View, so a view of any class under this id satisfies the lookup.
   */
  @NonNull
  public final View emptyCreateButtonDot;

  @NonNull
  public final View emptyCreateButtonDot2;

  @NonNull
  public final FrameLayout emptyPackContainer;

  @NonNull
  public final LinearLayout newPackStyle2;

  @NonNull
  public final AccentColorSwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentMineTabPackCreatedBinding(@NonNull ConstraintLayout root,
      @NonNull CardView createHeader, @NonNull CardView emptyCreateButton,
      @NonNull View emptyCreateButtonDot, @NonNull View emptyCreateButtonDot2,
      @NonNull FrameLayout emptyPackContainer, @NonNull LinearLayout newPackStyle2,
      @NonNull AccentColorSwipeRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.createHeader = createHeader;
    this.emptyCreateButton = emptyCreateButton;
    this.emptyCreateButtonDot = emptyCreateButtonDot;
    this.emptyCreateButtonDot2 = emptyCreateButtonDot2;
    this.emptyPackContainer = emptyPackContainer;
    this.newPackStyle2 = newPackStyle2;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentMineTabPackCreatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false gives the root layout parameters derived from
    // parent. Attaching is left to the branch below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_mine_tab_pack_created, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineTabPackCreatedBinding bind(@NonNull View rootView) {
    // Looks up each required view; on the first missing one, breaks out with its id.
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

      id = R.id.empty_create_button_dot;
      View emptyCreateButtonDot = ViewBindings.findChildViewById(rootView, id);
      if (emptyCreateButtonDot == null) {
        break missingId;
      }

      id = R.id.empty_create_button_dot_2;
      View emptyCreateButtonDot2 = ViewBindings.findChildViewById(rootView, id);
      if (emptyCreateButtonDot2 == null) {
        break missingId;
      }

      id = R.id.empty_pack_container;
      FrameLayout emptyPackContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyPackContainer == null) {
        break missingId;
      }

      id = R.id.new_pack_style_2;
      LinearLayout newPackStyle2 = ViewBindings.findChildViewById(rootView, id);
      if (newPackStyle2 == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      AccentColorSwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The RecyclerView is found under id rv, not recyclerview as in the dialog bindings, so the
      // layout must use rv.
      id = R.id.rv;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; the arguments follow the constructor's
      // parameter order, which matches the field order.
      return new FragmentMineTabPackCreatedBinding((ConstraintLayout) rootView, createHeader,
          emptyCreateButton, emptyCreateButtonDot, emptyCreateButtonDot2, emptyPackContainer,
          newPackStyle2, refreshLayout, recyclerView);
    }
    // id holds the last id tried, so only the first missing view of the eight is reported. For
    // example, if both refresh_layout and rv are absent, the message ends with :id/refresh_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
