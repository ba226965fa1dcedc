/*
 * Holds the three children of a color background item layout whose root is a CardFrameLayout: a
 * background image, an outline stroke frame and a selection view. inflate creates the layout and
 * hands it to bind, which checks the three ids in order and throws NullPointerException on the
 * first one that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrolin.widget.cardlayout.CardFrameLayout;
import com.lokiai.facetoon.R;

public final class RalmeLixColorBackgroundBinding implements ViewBinding {
  @NonNull
  private final CardFrameLayout rootView;

  @NonNull
  public final AppCompatImageView backgroundView;

  /**
   * Found by id lookup, while the root is held separately in rootView; both have the
   * CardFrameLayout type.
   */
  @NonNull
  public final CardFrameLayout outlineStrokeView;

  /**
   * Typed as plain View, so any view class under select_view passes the lookup.
   */
  @NonNull
  public final View selectView;

  private RalmeLixColorBackgroundBinding(@NonNull CardFrameLayout rootView,
      @NonNull AppCompatImageView backgroundView, @NonNull CardFrameLayout outlineStrokeView,
      @NonNull View selectView) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.outlineStrokeView = outlineStrokeView;
    this.selectView = selectView;
  }

  @Override
  @NonNull
  public CardFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RalmeLixColorBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; calling with attachToParent true and a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_anim_maker_color_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RalmeLixColorBackgroundBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the first missing child view.
    missingId: {
      id = R.id.background_view;
      AppCompatImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.outline_stroke_view;
      CardFrameLayout outlineStrokeView = ViewBindings.findChildViewById(rootView, id);
      if (outlineStrokeView == null) {
        break missingId;
      }

      id = R.id.select_view;
      View selectView = ViewBindings.findChildViewById(rootView, id);
      if (selectView == null) {
        break missingId;
      }

      // The CardFrameLayout cast of the root happens only after all three children are found.
      return new RalmeLixColorBackgroundBinding((CardFrameLayout) rootView, backgroundView,
          outlineStrokeView, selectView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
