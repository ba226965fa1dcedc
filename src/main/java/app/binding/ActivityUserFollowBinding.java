/*
 * Wraps the activity_user_follow layout in a binding object. inflate builds the view tree and
 * passes its root to bind, which finds the swipe_refresh_layout child and stores it, with the
 * root, in final fields. Callers then read the refresh layout from the public field and the root
 * from getRoot. If the child is missing, bind throws rather than return a half-filled binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calrolin.widget.accentcolorswiperefreshlayout.AccentColorSwipeRefreshLayout;
import com.lokiai.facetoon.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityUserFollowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final AccentColorSwipeRefreshLayout swipeRefreshLayout;

  private ActivityUserFollowBinding(@NonNull FrameLayout root,
      @NonNull AccentColorSwipeRefreshLayout swipeRefreshLayout) {
    this.root = root;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityUserFollowBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. Parent only supplies layout params for root, and
    // attaching is done below when requested.
    View root = inflater.inflate(R.layout.activity_user_follow, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserFollowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.swipe_refresh_layout;
      AccentColorSwipeRefreshLayout swipeRefreshLayout =
          (AccentColorSwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The cast requires the layout root itself to be a FrameLayout; any other root type fails
      // here with ClassCastException.
      return new ActivityUserFollowBinding((FrameLayout) rootView, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
