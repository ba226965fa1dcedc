/*
 * Exposes three children of an already inflated ConstraintLayout tree as typed fields. The class
 * has no inflate method: callers hand bind a view they got elsewhere, and bind checks the three
 * ids in order before casting the root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;

public final class MakeChooseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout makeChooseContentArea;

  @NonNull
  public final ImageView makeChooseGo;

  @NonNull
  public final ImageView makeChoosePaintImage;

  private MakeChooseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout makeChooseContentArea, @NonNull ImageView makeChooseGo,
      @NonNull ImageView makeChoosePaintImage) {
    this.rootView = rootView;
    this.makeChooseContentArea = makeChooseContentArea;
    this.makeChooseGo = makeChooseGo;
    this.makeChoosePaintImage = makeChoosePaintImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Each lookup searches only the descendants of rootView, so the root's own id is never matched.
   */
  @NonNull
  public static MakeChooseBinding bind(@NonNull View rootView) {
    // Every required child must exist; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.make_choose_content_area;
      ConstraintLayout makeChooseContentArea = ViewBindings.findChildViewById(rootView, id);
      if (makeChooseContentArea == null) {
        break missingId;
      }

      id = R.id.make_choose_go;
      ImageView makeChooseGo = ViewBindings.findChildViewById(rootView, id);
      if (makeChooseGo == null) {
        break missingId;
      }

      // makeChoosePaintImage is bound to the id make_choose_paint_ima; the field and id names
      // differ.
      id = R.id.make_choose_paint_ima;
      ImageView makeChoosePaintImage = ViewBindings.findChildViewById(rootView, id);
      if (makeChoosePaintImage == null) {
        break missingId;
      }

      // makeChooseContentArea is itself a ConstraintLayout child, separate from the root that is
      // cast here.
      return new MakeChooseBinding((ConstraintLayout) rootView, makeChooseContentArea, makeChooseGo,
          makeChoosePaintImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
