/*
 * Gives typed access to the four required children of R.layout.user_follow_list_fragment. inflate
 * builds the view, optionally adds it to the parent, and passes the root to bind. bind finds each
 * child by ID, throws on the first one absent, and only then builds the instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrolin.widget.accentcolorswiperefreshlayout.AccentColorSwipeRefreshLayout;
import com.lokiai.facetoon.R;

public final class UserFollowListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout backBtn;

  @NonNull
  public final RecyclerView contentRv;

  @NonNull
  public final AccentColorSwipeRefreshLayout refreshContainer;

  @NonNull
  public final TextView titleTv;

  /**
   * Private so that only bind, after its null checks, can create instances.
   */
  private UserFollowListBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout backBtn,
      @NonNull RecyclerView contentRv,
      @NonNull AccentColorSwipeRefreshLayout refreshContainer, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.contentRv = contentRv;
    this.refreshContainer = refreshContainer;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserFollowListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout inflated here is user_follow_list_fragment; the parent only supplies layout
    // params, and attaching is done below with addView.
    View root = inflater.inflate(R.layout.user_follow_list_fragment, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return UserFollowListBinding.bind(root);
  }

  @NonNull
  public static UserFollowListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // A failed lookup exits the block with id set to the missing ID; because the order is fixed,
    // the earliest missing ID in this sequence is the one reported.
    missingId: {
      id = R.id.back_btn;
      // back_btn is read here as a FrameLayout, while other bindings read an ID of the same name
      // as an ImageView. Each binding follows its own layout, and a class mismatch would fail with
      // ClassCastException.
      FrameLayout backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.content_rv;
      RecyclerView contentRv = ViewBindings.findChildViewById(rootView, id);
      if (contentRv == null) {
        break missingId;
      }

      id = R.id.refresh_container;
      AccentColorSwipeRefreshLayout refreshContainer = ViewBindings.findChildViewById(rootView, id);
      if (refreshContainer == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all four children are found.
      return new UserFollowListBinding((LinearLayout) rootView, backBtn, contentRv, refreshContainer,
          titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
