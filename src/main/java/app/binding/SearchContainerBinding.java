/*
 * Binds the fragment_search_container layout, whose root is a LinearLayout, to ten required
 * children: four FrameLayouts, three ImageViews, an EditText, a TextView and a LoadingView.
 * inflate builds the tree unattached, adds it to the parent only on request, then calls bind. bind
 * looks up each child by id in declaration order and throws naming the first one it cannot find.
 * Every field is final and set only through the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrolin.uikit.widget.loading.LoadingView;
import com.lokiai.facetoon.R;

public final class SearchContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView adBadge;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final LoadingView adLoading;

  @NonNull
  public final FrameLayout adPlaceholder;

  /**
   * adView comes from the id adView, the one camelCase id here; the others use underscores, so
   * match the spelling exactly in the layout.
   */
  @NonNull
  public final FrameLayout adView;

  /**
   * This container shares its id name with the one in ActivityEditorSaveBinding. Each bind
   * searches only under its own root, so the two lookups never see each other's view.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView searchBarBack;

  @NonNull
  public final ImageView searchIcon;

  /**
   * searchInput is typed EditText, so a plain TextView under search_input makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final EditText searchInput;

  @NonNull
  public final ImageView searchInputClear;

  private SearchContainerBinding(@NonNull LinearLayout root, @NonNull ImageView adBadge,
      @NonNull FrameLayout adContainer, @NonNull LoadingView adLoading,
      @NonNull FrameLayout adPlaceholder, @NonNull FrameLayout adView,
      @NonNull FrameLayout container, @NonNull TextView searchBarBack,
      @NonNull ImageView searchIcon, @NonNull EditText searchInput,
      @NonNull ImageView searchInputClear) {
    this.root = root;
    this.adBadge = adBadge;
    this.adContainer = adContainer;
    this.adLoading = adLoading;
    this.adPlaceholder = adPlaceholder;
    this.adView = adView;
    this.container = container;
    this.searchBarBack = searchBarBack;
    this.searchIcon = searchIcon;
    this.searchInput = searchInput;
    this.searchInputClear = searchInputClear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SearchContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind always receives this layout's own root. Attaching, when
    // requested, happens by addView below.
    View root = inflater.inflate(R.layout.fragment_search_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchContainerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // The ad-prefixed ids are checked before the search ids. For example, if ad_badge and
    // search_input are both absent, the message names ad_badge only.
    missingId: {
      id = R.id.ad_badge;
      ImageView adBadge = ViewBindings.findChildViewById(rootView, id);
      if (adBadge == null) {
        break missingId;
      }

      id = R.id.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.ad_loading;
      LoadingView adLoading = ViewBindings.findChildViewById(rootView, id);
      if (adLoading == null) {
        break missingId;
      }

      id = R.id.ad_placeholder;
      FrameLayout adPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (adPlaceholder == null) {
        break missingId;
      }

      id = R.id.adView;
      FrameLayout adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.search_bar_back;
      TextView searchBarBack = ViewBindings.findChildViewById(rootView, id);
      if (searchBarBack == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.search_input;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.search_input_clear;
      ImageView searchInputClear = ViewBindings.findChildViewById(rootView, id);
      if (searchInputClear == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, matching getRoot's type; any other root throws
      // ClassCastException.
      return new SearchContainerBinding((LinearLayout) rootView, adBadge, adContainer,
          adLoading, adPlaceholder, adView, container, searchBarBack, searchIcon, searchInput,
          searchInputClear);
    }
    // Names the last id tried in full resource form, for example one ending in
    // id/search_input_clear.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
