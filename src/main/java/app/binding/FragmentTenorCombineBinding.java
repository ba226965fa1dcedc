/*
 * Binds the fragment_tenor_combine layout, a LinearLayout root with five required children: a
 * TextView, a FrameLayout, an EditText, a CardView and an ImageView. inflate creates the view tree
 * and delegates to bind. bind checks the five ids in a fixed order and either constructs the
 * binding with all of them or throws naming the first id it could not find. Callers then use the
 * public final fields directly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;

public final class FragmentTenorCombineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final FrameLayout contentContainer;

  /**
   * Typed as EditText, so the view under edit_text must be an EditText or a subclass. A different
   * class fails at the generic assignment from findChildViewById with ClassCastException.
   */
  @NonNull
  public final EditText editText;

  @NonNull
  public final CardView searchBar;

  @NonNull
  public final ImageView searchInputClear;

  private FragmentTenorCombineBinding(@NonNull LinearLayout root, @NonNull TextView cancelBtn,
      @NonNull FrameLayout contentContainer, @NonNull EditText editText,
      @NonNull CardView searchBar, @NonNull ImageView searchInputClear) {
    this.root = root;
    this.cancelBtn = cancelBtn;
    this.contentContainer = contentContainer;
    this.editText = editText;
    this.searchBar = searchBar;
    this.searchInputClear = searchInputClear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentTenorCombineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching while still using parent for layout
    // parameters. The root is added by hand afterwards when attachToParent is set, which then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tenor_combine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTenorCombineBinding bind(@NonNull View rootView) {
    // Looks up each required view; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      id = R.id.cancel_btn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.search_bar;
      CardView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.search_input_clear;
      ImageView searchInputClear = ViewBindings.findChildViewById(rootView, id);
      if (searchInputClear == null) {
        break missingId;
      }

      return new FragmentTenorCombineBinding((LinearLayout) rootView, cancelBtn, contentContainer,
          editText, searchBar, searchInputClear);
    }
    // Reached only after a break. For example, a layout lacking search_bar yields a message ending
    // in :id/search_bar, and search_input_clear is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
