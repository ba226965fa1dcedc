/*
 * Binds the fragment_style_search_container layout, whose root is a LinearLayout, to six required
 * children found by id. inflate creates the view tree without attaching it, adds it to the parent
 * only when asked, then calls bind, which returns a complete binding or throws naming the first
 * missing child. bind can also be called directly on a view inflated elsewhere.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;
import com.bratelio.sticker.widgets.waterripple.WaterRippleTextView;

public final class StyleSearchContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * cancel is a WaterRippleTextView, and bind requires the view under this id to be of that type.
   */
  @NonNull
  public final WaterRippleTextView cancel;

  @NonNull
  public final FrameLayout container;

  /**
   * fakeSearchBar is a CardView held alongside the searchBar LinearLayout; both are required.
   */
  @NonNull
  public final CardView fakeSearchBar;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final ImageView searchInputClear;

  private StyleSearchContainerBinding(@NonNull LinearLayout root,
      @NonNull WaterRippleTextView cancel, @NonNull FrameLayout container,
      @NonNull CardView fakeSearchBar, @NonNull LinearLayout searchBar,
      @NonNull EditText searchInput, @NonNull ImageView searchInputClear) {
    this.root = root;
    this.cancel = cancel;
    this.container = container;
    this.fakeSearchBar = fakeSearchBar;
    this.searchBar = searchBar;
    this.searchInput = searchInput;
    this.searchInputClear = searchInputClear;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static StyleSearchContainerBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // Lookups run in the order cancel, container, fake_search_bar, search_bar, search_input,
    // search_input_clear; the first id not found is the one reported.
    missingId: {
      id = R.id.cancel;
      WaterRippleTextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.fake_search_bar;
      CardView fakeSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (fakeSearchBar == null) {
        break missingId;
      }

      id = R.id.search_bar;
      LinearLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.search_input;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.search_input_clear;
      ImageView searchInputClear = ViewBindings.findChildViewById(rootView, id);
      if (searchInputClear == null) {
        break missingId;
      }

      return new StyleSearchContainerBinding((LinearLayout) rootView, cancel, container,
          fakeSearchBar, searchBar, searchInput, searchInputClear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static StyleSearchContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets parent provide layout params while leaving attachment to the check
    // below.
    View root = inflater.inflate(R.layout.fragment_style_search_container, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws with the root already added to parent.
    return bind(root);
  }
}
