/*
 * View binding for a CardView layout that holds a LoadingView, a TextView and a Space. inflate
 * builds the view tree and bind resolves the three children by id. The caller gets either a
 * complete binding or an exception naming the first missing view.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrolin.uikit.R;
import com.calrolin.uikit.widget.loading.LoadingView;

public final class LoadingCardBinding implements ViewBinding {

    @NonNull
    private final CardView rootView;

    @NonNull
    public final LoadingView loadingView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final Space spacer;

    private LoadingCardBinding(
            @NonNull CardView rootView,
            @NonNull LoadingView loadingView,
            @NonNull TextView titleView,
            @NonNull Space spacer) {
        this.rootView = rootView;
        this.loadingView = loadingView;
        this.titleView = titleView;
        this.spacer = spacer;
    }

    @NonNull
    @Override
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static LoadingCardBinding bind(@NonNull View rootView) {
        // id always holds the id currently being looked up, so the exception below names the first
        // child that was not found.
        int id = R.id.F;
        LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
        if (loadingView != null) {
            id = R.id.Q;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView != null) {
                id = R.id.U;
                Space spacer = ViewBindings.findChildViewById(rootView, id);
                if (spacer != null) {
                    // The root is cast to CardView, so a root of any other type throws
                    // ClassCastException here.
                    return new LoadingCardBinding((CardView) rootView, loadingView, titleView, spacer);
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static LoadingCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated without attaching so that bind sees the layout root; when
        // attachToParent is true, parent must be non-null or addView throws NullPointerException.
        View view = inflater.inflate(R.layout.d, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

}
