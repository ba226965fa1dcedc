/*
 * Wraps the fragment_notification_tab layout in a typed holder. inflate builds the view tree from
 * that layout and passes its root to bind. bind looks up each required child by id, then either
 * returns a holder with all of them or throws naming the first one that is missing. The root
 * ConstraintLayout is reachable two ways, through getRoot and through the public container field,
 * because bind stores the same cast root in both.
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

import com.calrolin.widget.accentcolorswiperefreshlayout.AccentColorSwipeRefreshLayout;
import com.lokiai.facetoon.R;

public final class FragmentNotificationTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView notiTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AccentColorSwipeRefreshLayout swipeRefreshLayout;

  /**
   * Only bind calls this, and only after every child was found, so each field is non-null for the
   * life of the holder.
   */
  private FragmentNotificationTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView notiTitle,
      @NonNull RecyclerView recyclerView,
      @NonNull AccentColorSwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.container = container;
    this.notiTitle = notiTitle;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is not attached to anything. With no parent to
   * generate LayoutParams from, the layout_ attributes on the layout's root element are not
   * applied.
   */
  @NonNull
  public static FragmentNotificationTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent but never lets the inflater attach, so parent only supplies
    // LayoutParams for the root. Attaching is left to addView below and happens only when asked,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_notification_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationTabBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException here rather than a missing-view error.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.noti_title;
      TextView notiTitle = ViewBindings.findChildViewById(rootView, id);
      if (notiTitle == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      AccentColorSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new FragmentNotificationTabBinding((ConstraintLayout) rootView, container, notiTitle,
          recyclerView, swipeRefreshLayout);
    }
    // Reached only through a break, with id holding the first lookup that came back null. For
    // example, a layout lacking recycler_view yields a message ending in its full resource name,
    // of the form package:id/recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
