/*
 * Binds a screen layout with four ad-related views (container, LoadingView, placeholder, ad view),
 * a background ImageView, a background root View and a RecyclerView. The one-argument inflate
 * delegates to the three-argument form with no parent. That form inflates
 * R.layout.activity_pack_topic_detail and calls bind. bind finds seven children in order and
 * throws naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.uikit.widget.loading.LoadingView;
import com.lokiai.facetoon.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PackTopicDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final LoadingView adLoading;

  @NonNull
  public final FrameLayout adPlaceholder;

  @NonNull
  public final FrameLayout adView;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final View bgRoot;

  /**
   * Bound from R.id.rv, so the layout must use that id, not one matching the field name.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private PackTopicDetailBinding(@NonNull ConstraintLayout root, @NonNull FrameLayout adContainer,
      @NonNull LoadingView adLoading, @NonNull FrameLayout adPlaceholder,
      @NonNull FrameLayout adView, @NonNull ImageView bg, @NonNull View bgRoot,
      @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.adContainer = adContainer;
    this.adLoading = adLoading;
    this.adPlaceholder = adPlaceholder;
    this.adView = adView;
    this.bg = bg;
    this.bgRoot = bgRoot;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PackTopicDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With parent null and attachToParent false, the root is neither attached nor given parent
    // layout params, and the addView branch never runs; the caller must attach the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PackTopicDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the addView below does the attaching and throws if
    // attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.activity_pack_topic_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PackTopicDetailBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run as ad_container, ad_loading, ad_placeholder, adView, bg, bg_root, rv. id is set
    // before each one, so the error names the first missing view.
    missingId: {
      id = R.id.ad_container;
      FrameLayout adContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.ad_loading;
      LoadingView adLoading = (LoadingView) ViewBindings.findChildViewById(rootView, id);
      if (adLoading == null) {
        break missingId;
      }

      id = R.id.ad_placeholder;
      FrameLayout adPlaceholder = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (adPlaceholder == null) {
        break missingId;
      }

      id = R.id.adView;
      FrameLayout adView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.bg;
      ImageView bg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.bg_root;
      // bgRoot is typed as plain View, so any view class under bg_root is accepted without a cast.
      View bgRoot = ViewBindings.findChildViewById(rootView, id);
      if (bgRoot == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; the cast runs only after all seven children are
      // found.
      return new PackTopicDetailBinding((ConstraintLayout) rootView, adContainer, adLoading,
          adPlaceholder, adView, bg, bgRoot, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
