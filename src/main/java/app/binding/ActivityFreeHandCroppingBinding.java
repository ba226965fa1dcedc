package app.binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calrolin.uikit.widget.loading.LoadingView;
import com.lokiai.facetoon.R;

/**
 * Views of the free-hand cropping screen; bound from the content view set with activity_free_hand_cropping.
 */
public final class ActivityFreeHandCroppingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainerViewId;

  @NonNull
  public final LoadingView loadingView;

  private ActivityFreeHandCroppingBinding(@NonNull ConstraintLayout rootView, @NonNull FragmentContainerView fragmentContainerViewId, @NonNull LoadingView loadingView) {
    this.rootView = rootView;
    this.fragmentContainerViewId = fragmentContainerViewId;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFreeHandCroppingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.fragment_container_view_id;
      FragmentContainerView fragmentContainerViewId = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerViewId == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      return new ActivityFreeHandCroppingBinding((ConstraintLayout) rootView, fragmentContainerViewId, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
