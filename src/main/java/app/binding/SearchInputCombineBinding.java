/*
 * Binds the fragment_search_input_combine layout, whose root is a NestedScrollView, to three
 * FrameLayout containers. The field names do not follow the ids: artistContainer comes from
 * container_artist, historyContainer from container_history and topWordsContainer from
 * container_top_words, so renaming either side must keep the two in step. Both inflate overloads
 * end in bind, which builds the binding only when all three containers resolve.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.lokiai.facetoon.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchInputCombineBinding implements ViewBinding {
    /**
     * Typed as NestedScrollView, which getRoot returns without a cast.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final FrameLayout artistContainer;

    @NonNull
    public final FrameLayout historyContainer;

    @NonNull
    public final FrameLayout topWordsContainer;

    private SearchInputCombineBinding(
        @NonNull NestedScrollView rootView,
        @NonNull FrameLayout artistContainer,
        @NonNull FrameLayout historyContainer,
        @NonNull FrameLayout topWordsContainer
    ) {
        this.rootView = rootView;
        this.artistContainer = artistContainer;
        this.historyContainer = historyContainer;
        this.topWordsContainer = topWordsContainer;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchInputCombineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchInputCombineBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflation never attaches; the following addView does, and it needs a non-null parent
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_search_input_combine, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchInputCombineBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing child can be reported by name.
        int id;
        // A failed lookup breaks with id holding the resource id, not the field name. A missing
        // artistContainer is therefore reported as container_artist.
        missingId: {
            id = R.id.container_artist;
            FrameLayout artistContainer = ViewBindings.findChildViewById(rootView, id);
            if (artistContainer == null) {
                break missingId;
            }

            id = R.id.container_history;
            FrameLayout historyContainer = ViewBindings.findChildViewById(rootView, id);
            if (historyContainer == null) {
                break missingId;
            }

            id = R.id.container_top_words;
            FrameLayout topWordsContainer = ViewBindings.findChildViewById(rootView, id);
            if (topWordsContainer == null) {
                break missingId;
            }

            // Runs only when all three containers were found. A root that is not a
            // NestedScrollView fails here with ClassCastException.
            return new SearchInputCombineBinding((NestedScrollView) rootView, artistContainer,
                historyContainer, topWordsContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
