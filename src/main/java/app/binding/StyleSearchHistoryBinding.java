/*
 * Binds the fragment_style_search_history layout, a ConstraintLayout holding a
 * WaterRippleImageView, a TextView and a RecyclerView. inflate builds the tree and calls bind,
 * which finds the three children by id in order and throws on the first one absent. The root is
 * stored twice, as the private rootView and as the public container field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lokiai.facetoon.R;
import com.bratelio.sticker.widgets.waterripple.WaterRippleImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StyleSearchHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WaterRippleImageView del;

  @NonNull
  public final TextView history;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Same object as the private rootView, exposed as a field so callers can reach the root without
   * calling getRoot.
   */
  @NonNull
  public final ConstraintLayout container;

  private StyleSearchHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull WaterRippleImageView del, @NonNull TextView history,
      @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.del = del;
    this.history = history;
    this.recyclerView = recyclerView;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StyleSearchHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Callers supply the parent and the attach flag. attachToRoot stays false so that inflate
    // returns the layout root, which bind needs; the root is added to the parent separately when
    // asked.
    View root = inflater.inflate(R.layout.fragment_style_search_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StyleSearchHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.del;
      WaterRippleImageView del = (WaterRippleImageView) ViewBindings.findChildViewById(rootView, id);
      if (del == null) {
        break missingId;
      }

      id = R.id.history;
      TextView history = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (history == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // container needs no lookup or null check because it is the root, cast directly; the same
      // cast is repeated for the constructor's first argument.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new StyleSearchHistoryBinding((ConstraintLayout) rootView, del, history, recyclerView,
          container);
    }
    // With id left at the failing child, for example R.id.history, the message ends in id/history.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
