/*
 * Binds a layout holding an image view, three drawing views (eraser, lasso, rect) and four guide
 * views to typed fields. Unlike the other bindings, it has no inflate method and keeps the root as
 * a plain View. bind therefore accepts whatever view the caller has already inflated and never
 * casts it. It resolves the eight children in declaration order and throws on the first missing
 * one.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrolin.widget.cardlayout.CardLinearLayout;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.widgets.freehand.EraserDrawView;
import com.bratelio.sticker.widgets.freehand.FreeHandGestureImageView;
import com.bratelio.sticker.widgets.freehand.LassoDrawView;
import com.bratelio.sticker.widgets.freehand.RectDrawView;

public final class FreeHandToolsBinding implements ViewBinding {
  /**
   * Typed as View, so getRoot returns a plain View, and callers that need a container type must
   * cast it themselves.
   */
  @NonNull
  private final View rootView;

  /**
   * brushGuideView and eraserGuideView are bound as plain Views, while the lasso and rect guides
   * are CardLinearLayout. Only the latter two expose that layout's API without a cast.
   */
  @NonNull
  public final View brushGuideView;

  @NonNull
  public final EraserDrawView eraserDrawView;

  @NonNull
  public final View eraserGuideView;

  @NonNull
  public final FreeHandGestureImageView imageView;

  @NonNull
  public final LassoDrawView lassoDrawView;

  @NonNull
  public final CardLinearLayout lassoGuideView;

  @NonNull
  public final RectDrawView rectDrawView;

  @NonNull
  public final CardLinearLayout rectGuideView;

  private FreeHandToolsBinding(@NonNull View rootView, @NonNull View brushGuideView,
      @NonNull EraserDrawView eraserDrawView, @NonNull View eraserGuideView,
      @NonNull FreeHandGestureImageView imageView, @NonNull LassoDrawView lassoDrawView,
      @NonNull CardLinearLayout lassoGuideView, @NonNull RectDrawView rectDrawView,
      @NonNull CardLinearLayout rectGuideView) {
    this.rootView = rootView;
    this.brushGuideView = brushGuideView;
    this.eraserDrawView = eraserDrawView;
    this.eraserGuideView = eraserGuideView;
    this.imageView = imageView;
    this.lassoDrawView = lassoDrawView;
    this.lassoGuideView = lassoGuideView;
    this.rectDrawView = rectDrawView;
    this.rectGuideView = rectGuideView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FreeHandToolsBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // The generic lookup returns whatever type the assignment asks for. If a view's class changes
    // in the layout but the declared type here does not, the assignment fails with a
    // ClassCastException instead of reaching the missing-id path.
    missingId: {
      id = R.id.brush_guide_view;
      View brushGuideView = ViewBindings.findChildViewById(rootView, id);
      if (brushGuideView == null) {
        break missingId;
      }

      id = R.id.eraser_draw_view;
      EraserDrawView eraserDrawView = ViewBindings.findChildViewById(rootView, id);
      if (eraserDrawView == null) {
        break missingId;
      }

      id = R.id.eraser_guide_view;
      View eraserGuideView = ViewBindings.findChildViewById(rootView, id);
      if (eraserGuideView == null) {
        break missingId;
      }

      id = R.id.image_view;
      FreeHandGestureImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.lasso_draw_view;
      LassoDrawView lassoDrawView = ViewBindings.findChildViewById(rootView, id);
      if (lassoDrawView == null) {
        break missingId;
      }

      id = R.id.lasso_guide_view;
      CardLinearLayout lassoGuideView = ViewBindings.findChildViewById(rootView, id);
      if (lassoGuideView == null) {
        break missingId;
      }

      id = R.id.rect_draw_view;
      RectDrawView rectDrawView = ViewBindings.findChildViewById(rootView, id);
      if (rectDrawView == null) {
        break missingId;
      }

      id = R.id.rect_guide_view;
      CardLinearLayout rectGuideView = ViewBindings.findChildViewById(rootView, id);
      if (rectGuideView == null) {
        break missingId;
      }

      // rootView is passed through uncast, so building the binding cannot fail once all eight
      // children are found.
      return new FreeHandToolsBinding(rootView, brushGuideView, eraserDrawView, eraserGuideView,
          imageView, lassoDrawView, lassoGuideView, rectDrawView, rectGuideView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
