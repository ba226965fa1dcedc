/*
 * Binds the fragment_tag_pack layout, a LinearLayout holding a title view, a content list and a
 * swipe-refresh layout. inflate inflates without attaching, attaches through addView when
 * requested and passes the root to bind. bind resolves common_title, content_rv and
 * swipe_refresh_layout in order and throws naming the first absent one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrolin.widget.accentcolorswiperefreshlayout.AccentColorSwipeRefreshLayout;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.widgets.CommonTitleView;

public final class TagPackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleView commonTitle;

  @NonNull
  public final RecyclerView contentList;

  @NonNull
  public final AccentColorSwipeRefreshLayout swipeRefreshLayout;

  private TagPackBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleView commonTitle,
      @NonNull RecyclerView contentList, @NonNull AccentColorSwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.commonTitle = commonTitle;
    this.contentList = contentList;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagPackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Handing the parent to the inflater while passing false gives the root LayoutParams suited to
    // that parent without adding it yet.
    View root = inflater.inflate(R.layout.fragment_tag_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagPackBinding bind(@NonNull View rootView) {
    // Every required child must exist; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.common_title;
      CommonTitleView commonTitle = ViewBindings.findChildViewById(rootView, id);
      if (commonTitle == null) {
        break missingId;
      }

      // contentList is taken from the id content_rv; the field and id names differ.
      id = R.id.content_rv;
      RecyclerView contentList = ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      AccentColorSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Every lookup succeeded, so all three fields are non-null; only the LinearLayout cast of
      // the root can still fail.
      return new TagPackBinding((LinearLayout) rootView, commonTitle, contentList,
          swipeRefreshLayout);
    }
    // Example: with common_title present and content_rv absent, id holds R.id.content_rv, and
    // swipe_refresh_layout is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
