/*
 * Binds the fragment_wa_sticker_select layout: a FrameLayout root with eight required children of
 * several types, including a RecyclerView and a NestedScrollView. inflate creates the tree and
 * hands it to bind, which looks up every child by id in a fixed order. The private constructor
 * runs only after each lookup returned non-null. Otherwise bind throws a NullPointerException
 * naming the first missing id, so callers never receive a partly filled binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.calrolin.uikit.widget.loading.LoadingView;
import com.lokiai.facetoon.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WaStickerSelectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Bound from the id av_loding; the field name and the id are spelled differently, so a search
   * for one will not find the other.
   */
  @NonNull
  public final LoadingView avLoading;

  @NonNull
  public final MaterialCardView connectNowBtn;

  @NonNull
  public final LinearLayout connectWaContainer;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final NestedScrollView emptyStickerContainer;

  /**
   * A FrameLayout found by the id loading, separate from avLoading, which is a LoadingView under a
   * different id.
   */
  @NonNull
  public final FrameLayout loading;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout waTip;

  private WaStickerSelectBinding(@NonNull FrameLayout rootView, @NonNull LoadingView avLoading,
      @NonNull MaterialCardView connectNowBtn, @NonNull LinearLayout connectWaContainer,
      @NonNull LinearLayout contentContainer, @NonNull NestedScrollView emptyStickerContainer,
      @NonNull FrameLayout loading, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout waTip) {
    this.rootView = rootView;
    this.avLoading = avLoading;
    this.connectNowBtn = connectNowBtn;
    this.connectWaContainer = connectWaContainer;
    this.contentContainer = contentContainer;
    this.emptyStickerContainer = emptyStickerContainer;
    this.loading = loading;
    this.recyclerView = recyclerView;
    this.waTip = waTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching so bind gets this layout's root; attachToParent true needs a
   * non-null parent, since addView is called on it directly.
   */
  @NonNull
  public static WaStickerSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_wa_sticker_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaStickerSelectBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The first lookup; if it fails, id is R.id.av_loding and the exception message names that
      // resource.
      id = R.id.av_loding;
      LoadingView avLoading = ViewBindings.findChildViewById(rootView, id);
      if (avLoading == null) {
        break missingId;
      }

      id = R.id.connect_now_btn;
      MaterialCardView connectNowBtn = ViewBindings.findChildViewById(rootView, id);
      if (connectNowBtn == null) {
        break missingId;
      }

      id = R.id.connect_wa_container;
      LinearLayout connectWaContainer = ViewBindings.findChildViewById(rootView, id);
      if (connectWaContainer == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.empty_sticker_container;
      NestedScrollView emptyStickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyStickerContainer == null) {
        break missingId;
      }

      id = R.id.loading;
      FrameLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // recycler_view is also used by other layouts, but the search covers only this root's tree,
      // so only this layout's view is matched.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.wa_tip;
      LinearLayout waTip = ViewBindings.findChildViewById(rootView, id);
      if (waTip == null) {
        break missingId;
      }

      // The root cast requires a FrameLayout; a root of another type throws ClassCastException
      // here even after every child was found.
      return new WaStickerSelectBinding((FrameLayout) rootView, avLoading, connectNowBtn,
          connectWaContainer, contentContainer, emptyStickerContainer, loading, recyclerView,
          waTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
