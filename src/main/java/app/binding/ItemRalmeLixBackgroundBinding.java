/*
 * Binds the item_anim_maker_background layout, a FrameLayout root holding one SimpleDraweeView
 * under preview. inflate creates the tree, and bind checks for that single child before wrapping
 * both.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lokiai.facetoon.R;

/**
 * @see R.layout#item_anim_maker_background
 */
public final class ItemRalmeLixBackgroundBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * An image view from the Fresco library, and the only child this binding checks for.
     */
    @NonNull
    public final SimpleDraweeView preview;

    private ItemRalmeLixBackgroundBinding(
            @NonNull FrameLayout rootView,
            @NonNull SimpleDraweeView preview
    ) {
        this.rootView = rootView;
        this.preview = preview;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRalmeLixBackgroundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so that parent only contributes layout params; attachToParent true
        // needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.item_anim_maker_background, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRalmeLixBackgroundBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, the break path can only report preview.
        missingId:
        {
            id = R.id.preview;
            SimpleDraweeView preview = ViewBindings.findChildViewById(rootView, id);
            if (preview == null) {
                break missingId;
            }

            // The root must be a FrameLayout, the type getRoot() returns; other types fail this
            // cast.
            return new ItemRalmeLixBackgroundBinding((FrameLayout) rootView, preview);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
