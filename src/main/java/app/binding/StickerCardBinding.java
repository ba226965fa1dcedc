/*
 * Wraps an already inflated view tree whose root is a CardView and exposes its sticker_view
 * ImageView. bind is the only factory, so callers inflate the layout themselves and pass its root
 * in.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.lokiai.facetoon.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StickerCardBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ImageView stickerView;

    private StickerCardBinding(@NonNull CardView rootView, @NonNull ImageView stickerView) {
        this.rootView = rootView;
        this.stickerView = stickerView;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static StickerCardBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing child can be reported by name.
        int id;
        // If sticker_view is absent, the break leads to the throw, which names sticker_view. If it
        // is present but the root is not a CardView, the cast below fails instead.
        missingId: {
            id = R.id.sticker_view;
            ImageView stickerView = ViewBindings.findChildViewById(rootView, id);
            if (stickerView == null) {
                break missingId;
            }

            return new StickerCardBinding((CardView) rootView, stickerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
