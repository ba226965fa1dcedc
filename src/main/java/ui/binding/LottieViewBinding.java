/*
 * View binding whose layout root is itself a LottieAnimationView, with no child views to resolve.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.calrolin.uikit.R;

import java.util.Objects;

public final class LottieViewBinding implements ViewBinding {

    @NonNull
    private final LottieAnimationView rootView;

    private LottieViewBinding(@NonNull LottieAnimationView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public LottieAnimationView getRoot() {
        return rootView;
    }

    @NonNull
    public static LottieViewBinding bind(@NonNull View rootView) {
        // A null root fails here with the message "rootView"; a root that is not a
        // LottieAnimationView then fails the cast with ClassCastException.
        Objects.requireNonNull(rootView, "rootView");
        return new LottieViewBinding((LottieAnimationView) rootView);
    }

    @NonNull
    public static LottieViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and added by hand, so attachToParent set to true with a
        // null parent throws NullPointerException.
        View view = inflater.inflate(R.layout.r, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

}
