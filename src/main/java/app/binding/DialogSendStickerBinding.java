/*
 * Holds the views of the dialog_send_sticker layout, whose FrameLayout root contains a
 * ConstraintLayout content area, two RecyclerViews, a close button, a tips text and ad views.
 * inflate builds the tree and passes it to bind, which finds all eight children by id in a fixed
 * order and fails on the first one that is absent. Only after every lookup succeeds is the
 * constructor called, so every public field is non-null. Callers use getRoot() as the dialog's
 * view and work with the fields directly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;

public final class DialogSendStickerBinding implements ViewBinding {
    @NonNull
    public final ImageView adBadge;
    @NonNull
    public final FrameLayout adLayout;
    @NonNull
    public final FrameLayout adRoot;
    @NonNull
    public final ImageView closeButton;
    /**
     * A ConstraintLayout, while the root it sits under is a FrameLayout.
     */
    @NonNull
    public final ConstraintLayout content;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * The second list, found under rv_function; the other RecyclerView is bound to the rv id.
     */
    @NonNull
    public final RecyclerView functionRecyclerView;
    @NonNull
    public final TextView tips;
    // 总节点
    @NonNull
    private final FrameLayout root;

    private DialogSendStickerBinding(
            @NonNull FrameLayout root,
            @NonNull ImageView adBadge,
            @NonNull FrameLayout adLayout,
            @NonNull FrameLayout adRoot,
            @NonNull ImageView closeButton,
            @NonNull ConstraintLayout content,
            @NonNull RecyclerView recyclerView,
            @NonNull RecyclerView functionRecyclerView,
            @NonNull TextView tips
    ) {
        this.root = root;
        this.adBadge = adBadge;
        this.adLayout = adLayout;
        this.adRoot = adRoot;
        this.closeButton = closeButton;
        this.content = content;
        this.recyclerView = recyclerView;
        this.functionRecyclerView = functionRecyclerView;
        this.tips = tips;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogSendStickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_send_sticker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }



    @NonNull
    public static DialogSendStickerBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order, and id is set before each one so the break reports the first
        // absent id; for example, a layout lacking both close and tips reports close.
        missingId:
        {
            id = R.id.ad_badge;
            ImageView adBadge = ViewBindings.findChildViewById(rootView, id);
            if (adBadge == null) {
                break missingId;
            }

            id = R.id.ad_layout;
            FrameLayout adLayout = ViewBindings.findChildViewById(rootView, id);
            if (adLayout == null) {
                break missingId;
            }

            id = R.id.adroot;
            FrameLayout adRoot = ViewBindings.findChildViewById(rootView, id);
            if (adRoot == null) {
                break missingId;
            }

            id = R.id.close;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.content;
            ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }
            id = R.id.rv;

            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.rv_function;
            RecyclerView functionRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (functionRecyclerView == null) {
                break missingId;
            }

            id = R.id.tips;
            TextView tips = ViewBindings.findChildViewById(rootView, id);
            if (tips == null) {
                break missingId;
            }

            // The cast requires the layout root to be a FrameLayout, the type that getRoot()
            // returns.
            return new DialogSendStickerBinding((FrameLayout) rootView, adBadge, adLayout, adRoot, closeButton, content, recyclerView, functionRecyclerView, tips);
        }
        // Reached only through a break; id still holds the missing view's id, which
        // getResourceName maps to its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
