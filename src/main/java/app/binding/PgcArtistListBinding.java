/*
 * Gives typed access to the fragment_pgc_artist_list layout, whose root is an
 * AccentColorSwipeRefreshLayout holding a banner image, a RecyclerView and two text views. The
 * root itself serves as the swipeRefresh field, so only four children are looked up by id. Both
 * inflate overloads end in bind, which throws with the missing view's name before any binding is
 * built.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.widget.accentcolorswiperefreshlayout.AccentColorSwipeRefreshLayout;
import com.lokiai.facetoon.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PgcArtistListBinding implements ViewBinding {
  @NonNull
  private final AccentColorSwipeRefreshLayout rootView;

  @NonNull
  public final AppCompatImageView banner;

  /**
   * Holds the same object as rootView, so getRoot() and swipeRefresh return the same view.
   */
  @NonNull
  public final AccentColorSwipeRefreshLayout swipeRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView registerView;

  @NonNull
  public final AppCompatTextView titleView;

  private PgcArtistListBinding(@NonNull AccentColorSwipeRefreshLayout rootView,
      @NonNull AppCompatImageView banner, @NonNull AccentColorSwipeRefreshLayout swipeRefresh,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView registerView,
      @NonNull AppCompatTextView titleView) {
    this.rootView = rootView;
    this.banner = banner;
    this.swipeRefresh = swipeRefresh;
    this.recyclerView = recyclerView;
    this.registerView = registerView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public AccentColorSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PgcArtistListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot derive layout params for the root, and nothing is
    // attached; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PgcArtistListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pgc_artist_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PgcArtistListBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.banner;
      AppCompatImageView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      // No lookup is needed because the refresh layout is the root; a root of any other type
      // throws ClassCastException here, before the remaining lookups run.
      AccentColorSwipeRefreshLayout swipeRefresh = (AccentColorSwipeRefreshLayout) rootView;

      id = R.id.rv;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The id tegister is read into registerView; if it is missing, the message shows tegister,
      // not the field name.
      id = R.id.tegister;
      AppCompatTextView registerView = ViewBindings.findChildViewById(rootView, id);
      if (registerView == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new PgcArtistListBinding((AccentColorSwipeRefreshLayout) rootView, banner, swipeRefresh,
          recyclerView, registerView, titleView);
    }
    // getResourceName turns the int id back into its qualified name, of the form package:id/entry,
    // so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
