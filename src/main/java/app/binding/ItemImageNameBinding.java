/*
 * Binds an already inflated item whose ConstraintLayout root contains an ImageView under
 * imageView2 and a TextView under name; bind throws on the first one that is absent and otherwise
 * returns both in public fields.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;

public final class ItemImageNameBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The field is named image but is looked up by the imageView2 id in bind.
     */
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView name;

    private ItemImageNameBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ImageView image,
        @NonNull TextView name
    ) {
        this.rootView = rootView;
        this.image = image;
        this.name = name;
    }
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
    @NonNull
    public static ItemImageNameBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before each lookup, so the exception names whichever of the two is absent
        // first, checking imageView2 before name.
        missingId:
        {
            id = R.id.imageView2;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout; a different root type throws here.
            return new ItemImageNameBinding((ConstraintLayout) rootView, image, name);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
