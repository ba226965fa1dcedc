/*
 * Holds the views of an already inflated layout built around a FreeHandImageContainer. It also
 * holds a ConstraintLayout toolbar, three AppCompatImageView buttons, a TextView, six LinearLayout
 * option rows and a FrameLayout loading overlay. There is no inflate method: callers inflate the
 * layout themselves and pass its root to bind, which finds all thirteen children by id and only
 * then calls the constructor. A missing child makes bind throw, so every public field of a
 * returned instance is set.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;
import com.bratelio.sticker.widgets.freehand.FreeHandImageContainer;

public final class ImageCropBinding implements ViewBinding {

    // 总节点
    private final ConstraintLayout root;

    public final LinearLayout aiCropLayout;
    public final AppCompatImageView backView;
    public final LinearLayout brushLayout;
    public final LinearLayout eraserCropLayout;
    public final AppCompatImageView forwardView;
    public final LinearLayout fullLayout;
    /**
     * Found under image_container_layout, an id whose name differs from the field's.
     */
    public final FreeHandImageContainer imageContainer;
    public final LinearLayout lassoCropLayout;
    // 方形区域
    public final LinearLayout rectLayout;
    public final AppCompatImageView rollbackView;
    public final TextView nextView;

    /**
     * Looked up before nextView in bind, though declared and passed after it; the constructor
     * argument order, not the lookup order, decides which field gets which view.
     */
    public final FrameLayout loadingLayout;

    public final ConstraintLayout toolbar;

    /**
     * The parameter order must match the call in bind: several parameters share a type (six
     * LinearLayouts, three AppCompatImageViews), so swapped arguments would still compile and bind
     * the wrong views.
     */
    private ImageCropBinding(
        @NonNull ConstraintLayout root,
        @NonNull LinearLayout aiCropLayout,
        @NonNull AppCompatImageView backView,
        @NonNull LinearLayout brushLayout,
        @NonNull LinearLayout eraserCropLayout,
        @NonNull AppCompatImageView forwardView,
        @NonNull LinearLayout fullLayout,
        @NonNull FreeHandImageContainer imageContainer,
        @NonNull LinearLayout lassoCropLayout,
        @NonNull LinearLayout rectLayout,
        @NonNull AppCompatImageView rollbackView,
        @NonNull TextView nextView,

        @NonNull FrameLayout loadingLayout,

        @NonNull ConstraintLayout toolbar
    ) {
        this.root = root;

        this.aiCropLayout = aiCropLayout;
        this.backView = backView;
        this.brushLayout = brushLayout;
        this.eraserCropLayout = eraserCropLayout;
        this.forwardView = forwardView;
        this.fullLayout = fullLayout;
        this.imageContainer = imageContainer;
        this.lassoCropLayout = lassoCropLayout;
        this.rectLayout = rectLayout;
        this.rollbackView = rollbackView;
        this.nextView = nextView;

        this.loadingLayout = loadingLayout;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }


    @NonNull
    public static ImageCropBinding bind(@NonNull View rootView) {
        int id;
        // Lookups follow alphabetical id order, and the first null one ends the block with id
        // still set to it; for example, if only toolbar is absent, every other lookup succeeds and
        // the message names toolbar.
        missingId:
        {
            id = R.id.ai_crop_layout;
            LinearLayout aiCropLayout = ViewBindings.findChildViewById(rootView, id);
            if (aiCropLayout == null) {
                break missingId;
            }

            id = R.id.back_view;
            AppCompatImageView backView = ViewBindings.findChildViewById(rootView, id);
            if (backView == null) {
                break missingId;
            }

            id = R.id.brush_layout;
            LinearLayout brushLayout = ViewBindings.findChildViewById(rootView, id);
            if (brushLayout == null) {
                break missingId;
            }

            id = R.id.eraser_crop_layout;
            LinearLayout eraserCropLayout = ViewBindings.findChildViewById(rootView, id);
            if (eraserCropLayout == null) {
                break missingId;
            }

            id = R.id.forward_view;
            AppCompatImageView forwardView = ViewBindings.findChildViewById(rootView, id);
            if (forwardView == null) {
                break missingId;
            }

            id = R.id.full_layout;
            LinearLayout fullLayout = ViewBindings.findChildViewById(rootView, id);
            if (fullLayout == null) {
                break missingId;
            }

            id = R.id.image_container_layout;
            // findChildViewById is generic, so the view is cast to the declared type on
            // assignment; a layout with a different class under this id throws ClassCastException
            // rather than reaching the null check.
            FreeHandImageContainer imageContainer = ViewBindings.findChildViewById(rootView, id);
            if (imageContainer == null) {
                break missingId;
            }

            id = R.id.lasso_crop_layout;
            LinearLayout lassoCropLayout = ViewBindings.findChildViewById(rootView, id);
            if (lassoCropLayout == null) {
                break missingId;
            }

            id = R.id.loading_layout;
            FrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (loadingLayout == null) {
                break missingId;
            }

            id = R.id.next_view;
            TextView nextView = ViewBindings.findChildViewById(rootView, id);
            if (nextView == null) {
                break missingId;
            }

            id = R.id.rect_layout;
            LinearLayout rectLayout = ViewBindings.findChildViewById(rootView, id);
            if (rectLayout == null) {
                break missingId;
            }

            id = R.id.rollback_view;
            AppCompatImageView rollbackView = ViewBindings.findChildViewById(rootView, id);
            if (rollbackView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Requires the layout root to be a ConstraintLayout; otherwise the cast throws
            // ClassCastException.
            return new ImageCropBinding((ConstraintLayout) rootView,
                aiCropLayout,
                backView,
                brushLayout,
                eraserCropLayout,
                forwardView,
                fullLayout,
                imageContainer,
                lassoCropLayout,
                rectLayout,
                rollbackView,
                nextView,

                loadingLayout,

                toolbar
            );
        }
        // getResourceName maps the stored id back to its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
