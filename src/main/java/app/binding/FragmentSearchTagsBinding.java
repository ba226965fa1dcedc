/*
 * Binds the fragment_search_tags layout. inflate creates the tree, and bind fetches the loading
 * indicator, the list under rv and the title by id, then builds an instance around the
 * ConstraintLayout root. Any absent child makes bind throw before construction, so the three
 * public fields are never null on a returned object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrolin.uikit.widget.loading.LoadingView;
import com.lokiai.facetoon.R;

/**
 * @see R.layout#fragment_search_tags
 */
public final class FragmentSearchTagsBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LoadingView loadingView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView title;

    private FragmentSearchTagsBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull LoadingView loadingView,
        @NonNull RecyclerView recyclerView,
        @NonNull TextView title
    ) {
        this.rootView = rootView;
        this.loadingView = loadingView;
        this.recyclerView = recyclerView;
        this.title = title;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSearchTagsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so that parent only sets layout params; with attachToParent true,
        // addView needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_search_tags, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSearchTagsBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block is left by break on the first null lookup; falling through to the
        // return means all three views were found.
        missingId:
        {
            id = R.id.loading;
            LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.rv;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new FragmentSearchTagsBinding((ConstraintLayout) rootView, loadingView, recyclerView, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The appended name comes from getResourceName, which gives the full package:type/entry
        // form of the id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
