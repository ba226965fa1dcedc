/*
 * Binds an already inflated LinearLayout row holding two TextViews, found under text1 and text2;
 * bind returns them as firstText and secondText or throws if either is absent.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;

public final class ItemTwoLineTextBinding implements ViewBinding {

    /**
     * Exposed only through getRoot(), which is typed as LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;

    private ItemTwoLineTextBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView firstText,
            @NonNull TextView secondText
    ) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }


    @NonNull
    public static ItemTwoLineTextBinding bind(@NonNull View rootView) {
        int id;
        // Each id is stored before its lookup, so when both views are absent the message names
        // text1.
        missingId:
        {
            // firstText uses the app's text1 id, while secondText below uses text2.
            id = R.id.text1;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.text2;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            // The cast requires the row's root to be a LinearLayout.
            return new ItemTwoLineTextBinding((LinearLayout) rootView, firstText, secondText);
        }
        // getResourceName gives the resource name of whichever id failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
