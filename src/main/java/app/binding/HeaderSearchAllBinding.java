/*
 * Binds the header_search_all layout, rooted at a FrameLayout, to its pack_more RelativeLayout,
 * sticker_more text and sticker_rv RecyclerView. inflate builds the tree without attaching it and
 * hands it to bind. bind resolves all three ids before calling the private constructor, so a
 * returned binding never holds a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lokiai.facetoon.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HeaderSearchAllBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RelativeLayout packMore;

    @NonNull
    public final TextView stickerMore;

    /**
     * The binding only holds this reference; it sets no adapter or layout manager on the
     * RecyclerView.
     */
    @NonNull
    public final RecyclerView stickerRv;

    private HeaderSearchAllBinding(
        @NonNull FrameLayout rootView,
        @NonNull RelativeLayout packMore,
        @NonNull TextView stickerMore,
        @NonNull RecyclerView stickerRv
    ) {
        this.rootView = rootView;
        this.packMore = packMore;
        this.stickerMore = stickerMore;
        this.stickerRv = stickerRv;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HeaderSearchAllBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Passing false here and attaching by addView lets the root take parent's layout params
        // even when it is not attached. parent must be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.header_search_all, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HeaderSearchAllBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing child can be reported by name.
        int id;
        // The order pack_more, sticker_more, sticker_rv decides which missing id gets reported.
        // For example, if both sticker ids are absent, the message names sticker_more.
        missingId: {
            id = R.id.pack_more;
            RelativeLayout packMore = ViewBindings.findChildViewById(rootView, id);
            if (packMore == null) {
                break missingId;
            }

            id = R.id.sticker_more;
            TextView stickerMore = ViewBindings.findChildViewById(rootView, id);
            if (stickerMore == null) {
                break missingId;
            }

            id = R.id.sticker_rv;
            RecyclerView stickerRv = ViewBindings.findChildViewById(rootView, id);
            if (stickerRv == null) {
                break missingId;
            }

            // The cast requires a FrameLayout root and is reached only after all three lookups
            // succeed.
            return new HeaderSearchAllBinding((FrameLayout) rootView, packMore, stickerMore,
                stickerRv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
