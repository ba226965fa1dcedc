/*
 * Binds the fragment_editor_save_tag layout, rooted at a FrameLayout, to three typed fields: a
 * back button view, a content container and a done button view. Construction runs from inflate to
 * bind to the private constructor. bind builds a binding only when all three ids resolve, and
 * otherwise throws a NullPointerException that names the missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lokiai.facetoon.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EditorSaveTagBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout backBtn;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final FrameLayout doneBtn;

    private EditorSaveTagBinding(
        @NonNull FrameLayout rootView,
        @NonNull LinearLayout backBtn,
        @NonNull FrameLayout container,
        @NonNull FrameLayout doneBtn
    ) {
        this.rootView = rootView;
        this.backBtn = backBtn;
        this.container = container;
        this.doneBtn = doneBtn;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditorSaveTagBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflating with attach set to false and then calling addView gives one attachment path
        // for both flag values. With attachToParent true, a null parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_editor_save_tag, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditorSaveTagBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing child can be reported by name.
        int id;
        // The lookups run in the order back_btn, container, done_btn, and the first one that
        // returns null decides which name appears in the exception.
        missingId: {
            id = R.id.back_btn;
            LinearLayout backBtn = ViewBindings.findChildViewById(rootView, id);
            if (backBtn == null) {
                break missingId;
            }

            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.done_btn;
            FrameLayout doneBtn = ViewBindings.findChildViewById(rootView, id);
            if (doneBtn == null) {
                break missingId;
            }

            // Reached only with all three children found. The root must itself be a FrameLayout,
            // or the cast throws ClassCastException.
            return new EditorSaveTagBinding((FrameLayout) rootView, backBtn, container, doneBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
