/*
 * Binds the view_dlg_guide layout, rooted at a FrameLayout, to fifteen typed children: a close
 * button, an open text, a title, and three parallel sets of indicator view, image, number text and
 * tip text suffixed One, Two and Three. inflate creates the tree unattached and passes it to bind,
 * which checks each id and builds the binding only when all are present. Fields and parameters are
 * in alphabetical order, not step order, so the One, Three, Two sequence in the constructor must
 * be matched exactly by the call in bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.lokiai.facetoon.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GuideDialogBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppCompatImageView closeBtn;

    /**
     * Declared as plain View, unlike the other children, so only View methods are available on
     * icOne, icTwo and icThree without a cast.
     */
    @NonNull
    public final View icOne;

    @NonNull
    public final View icThree;

    @NonNull
    public final View icTwo;

    @NonNull
    public final AppCompatImageView imgOne;

    @NonNull
    public final AppCompatImageView imgThree;

    @NonNull
    public final AppCompatImageView imgTwo;

    @NonNull
    public final AppCompatTextView numOne;

    @NonNull
    public final AppCompatTextView numThree;

    @NonNull
    public final AppCompatTextView numTwo;

    @NonNull
    public final AppCompatTextView open;

    @NonNull
    public final AppCompatTextView tipsOne;

    @NonNull
    public final AppCompatTextView tipsThree;

    @NonNull
    public final AppCompatTextView tipsTwo;

    @NonNull
    public final AppCompatTextView title;

    /**
     * Arguments are positional and many share the AppCompatTextView type. Swapping numThree and
     * numTwo in the call, for instance, would compile and silently bind the wrong views.
     */
    private GuideDialogBinding(
        @NonNull FrameLayout rootView,
        @NonNull AppCompatImageView closeBtn,
        @NonNull View icOne,
        @NonNull View icThree,
        @NonNull View icTwo,
        @NonNull AppCompatImageView imgOne,
        @NonNull AppCompatImageView imgThree,
        @NonNull AppCompatImageView imgTwo,
        @NonNull AppCompatTextView numOne,
        @NonNull AppCompatTextView numThree,
        @NonNull AppCompatTextView numTwo,
        @NonNull AppCompatTextView open,
        @NonNull AppCompatTextView tipsOne,
        @NonNull AppCompatTextView tipsThree,
        @NonNull AppCompatTextView tipsTwo,
        @NonNull AppCompatTextView title
    ) {
        this.rootView = rootView;
        this.closeBtn = closeBtn;
        this.icOne = icOne;
        this.icThree = icThree;
        this.icTwo = icTwo;
        this.imgOne = imgOne;
        this.imgThree = imgThree;
        this.imgTwo = imgTwo;
        this.numOne = numOne;
        this.numThree = numThree;
        this.numTwo = numTwo;
        this.open = open;
        this.tipsOne = tipsOne;
        this.tipsThree = tipsThree;
        this.tipsTwo = tipsTwo;
        this.title = title;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GuideDialogBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The root is inflated unattached, and addView attaches it only when asked. A null parent
        // together with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.view_dlg_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GuideDialogBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing child can be reported by name.
        int id;
        // Fifteen lookups run in field order, starting with close_btn. The first null breaks out
        // with id still naming that view, so the throw below reports it.
        missingId: {
            id = R.id.close_btn;
            // findChildViewById is generic, so the cast to AppCompatImageView happens at this
            // assignment. A view of another type under close_btn raises ClassCastException here,
            // not the NullPointerException below.
            AppCompatImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
            if (closeBtn == null) {
                break missingId;
            }

            id = R.id.ic_one;
            // Being typed View, this lookup cannot fail on type; it fails only when no view with
            // ic_one exists.
            View icOne = ViewBindings.findChildViewById(rootView, id);
            if (icOne == null) {
                break missingId;
            }

            id = R.id.ic_three;
            View icThree = ViewBindings.findChildViewById(rootView, id);
            if (icThree == null) {
                break missingId;
            }

            id = R.id.ic_two;
            View icTwo = ViewBindings.findChildViewById(rootView, id);
            if (icTwo == null) {
                break missingId;
            }

            id = R.id.img_one;
            AppCompatImageView imgOne = ViewBindings.findChildViewById(rootView, id);
            if (imgOne == null) {
                break missingId;
            }

            id = R.id.img_three;
            AppCompatImageView imgThree = ViewBindings.findChildViewById(rootView, id);
            if (imgThree == null) {
                break missingId;
            }

            id = R.id.img_two;
            AppCompatImageView imgTwo = ViewBindings.findChildViewById(rootView, id);
            if (imgTwo == null) {
                break missingId;
            }

            id = R.id.num_one;
            AppCompatTextView numOne = ViewBindings.findChildViewById(rootView, id);
            if (numOne == null) {
                break missingId;
            }

            id = R.id.num_three;
            AppCompatTextView numThree = ViewBindings.findChildViewById(rootView, id);
            if (numThree == null) {
                break missingId;
            }

            id = R.id.num_two;
            AppCompatTextView numTwo = ViewBindings.findChildViewById(rootView, id);
            if (numTwo == null) {
                break missingId;
            }

            id = R.id.open;
            AppCompatTextView open = ViewBindings.findChildViewById(rootView, id);
            if (open == null) {
                break missingId;
            }

            id = R.id.tips_one;
            AppCompatTextView tipsOne = ViewBindings.findChildViewById(rootView, id);
            if (tipsOne == null) {
                break missingId;
            }

            id = R.id.tips_three;
            AppCompatTextView tipsThree = ViewBindings.findChildViewById(rootView, id);
            if (tipsThree == null) {
                break missingId;
            }

            id = R.id.tips_two;
            AppCompatTextView tipsTwo = ViewBindings.findChildViewById(rootView, id);
            if (tipsTwo == null) {
                break missingId;
            }

            id = R.id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The argument order mirrors the constructor: the icons, images and numbers each come
            // in One, Three, Two order.
            return new GuideDialogBinding((FrameLayout) rootView, closeBtn, icOne, icThree, icTwo,
                imgOne, imgThree, imgTwo, numOne, numThree, numTwo, open, tipsOne, tipsThree,
                tipsTwo, title);
        }
        // Runs only after a break, so id always holds the id of the first view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
