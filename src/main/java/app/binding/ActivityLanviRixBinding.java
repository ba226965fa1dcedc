/*
 * Wraps the views of the activity_maker_meme layout. The inflate methods create the view tree and
 * hand it to bind, which looks up six required children by id and stores them in final fields next
 * to the ConstraintLayout root. Callers read the public fields directly and attach getRoot() to a
 * window or parent. A missing child stops construction with an exception, so a returned instance
 * has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrolin.uikit.widget.loading.LoadingView;
import com.lokiai.facetoon.R;

/**
 * @see R.layout#activity_maker_meme
 */
public final class ActivityLanviRixBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot(), which narrows the ViewBinding return type to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout adArea;
    @NonNull
    public final ImageView adBadge;
    @NonNull
    public final FrameLayout adContainer;
    @NonNull
    public final LoadingView adLoading;
    @NonNull
    public final FrameLayout adPlaceholder;
    @NonNull
    public final FrameLayout content;

    private ActivityLanviRixBinding(
            @NonNull ConstraintLayout root,
            @NonNull ConstraintLayout adArea,
            @NonNull ImageView adBadge,
            @NonNull FrameLayout adContainer,
            @NonNull LoadingView adLoading,
            @NonNull FrameLayout adPlaceholder,
            @NonNull FrameLayout content) {
        this.root = root;
        this.adArea = adArea;
        this.adBadge = adBadge;
        this.adContainer = adContainer;
        this.adLoading = adLoading;
        this.adPlaceholder = adPlaceholder;
        this.content = content;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityLanviRixBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a parent and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLanviRixBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so that parent only supplies layout params; attaching
        // happens below through addView, which needs a non-null parent when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.activity_maker_meme, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLanviRixBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the id before its lookup, so a break leaves id holding the first absent
        // view in this order; for example, with ad_area found but ad_badge absent, the message
        // names ad_badge and the later lookups never run.
        missingId:
        {
            id = R.id.ad_area;
            ConstraintLayout adArea = ViewBindings.findChildViewById(rootView, id);
            if (adArea == null) {
                break missingId;
            }

            id = R.id.ad_badge;
            ImageView adBadge = ViewBindings.findChildViewById(rootView, id);
            if (adBadge == null) {
                break missingId;
            }

            id = R.id.ad_container;
            FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
            if (adContainer == null) {
                break missingId;
            }

            id = R.id.ad_loading;
            LoadingView adLoading = ViewBindings.findChildViewById(rootView, id);
            if (adLoading == null) {
                break missingId;
            }

            id = R.id.ad_placeholder;
            FrameLayout adPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (adPlaceholder == null) {
                break missingId;
            }

            id = R.id.content;
            FrameLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            // The cast assumes the layout root is a ConstraintLayout; any other root type throws
            // ClassCastException here.
            return new ActivityLanviRixBinding((ConstraintLayout) rootView, adArea, adBadge, adContainer, adLoading, adPlaceholder, content);
        }
        // getResourceName turns the stored int id back into its resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }


}
