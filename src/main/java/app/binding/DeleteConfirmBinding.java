/*
 * Inflates or wraps the dialog_more_menu_delete_confirm layout, whose root is a ConstraintLayout,
 * and exposes five of its children as typed final fields. inflate builds the view tree and passes
 * it to bind. bind resolves each child id and calls the private constructor only when all five are
 * present; otherwise it throws a NullPointerException that names the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lokiai.facetoon.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DeleteConfirmBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView cancel;

    @NonNull
    public final TextView discard;

    @NonNull
    public final ImageView edit;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    private DeleteConfirmBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull TextView cancel,
        @NonNull TextView discard,
        @NonNull ImageView edit,
        @NonNull TextView subtitle,
        @NonNull TextView title
    ) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.discard = discard;
        this.edit = edit;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeleteConfirmBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        View root = inflater.inflate(R.layout.dialog_more_menu_delete_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeleteConfirmBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing child can be reported by name.
        int id;
        // A failed lookup breaks here with id still set to the failing id. cancel is checked
        // first, so if both cancel and title are absent, the message names cancel.
        missingId: {
            id = R.id.cancel;
            TextView cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.discard;
            TextView discard = ViewBindings.findChildViewById(rootView, id);
            if (discard == null) {
                break missingId;
            }

            id = R.id.edit;
            ImageView edit = ViewBindings.findChildViewById(rootView, id);
            if (edit == null) {
                break missingId;
            }

            id = R.id.subtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a ConstraintLayout. Any other root type
            // fails with ClassCastException, and only after all five lookups pass.
            return new DeleteConfirmBinding((ConstraintLayout) rootView, cancel, discard, edit,
                subtitle, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
