/*
 * Holds typed references to twelve child views of the fragment_wa_sticker_new layout, whose root
 * is a FrameLayout. inflate produces the tree and passes it to bind. bind looks up the twelve ids
 * one after another, recording the current one, and builds the holder only when every lookup
 * succeeds. A missing child stops the sequence at that id and throws, so a returned binding always
 * has all twelve fields set. The fields are final and public, so callers read the views directly
 * and cannot replace them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.calrolin.uikit.widget.loading.LoadingView;
import com.lokiai.facetoon.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** ViewBinding for {@code fragment_wa_sticker_new.xml}. */
public final class FragmentWaStickerNewBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final LoadingView avLoading;

  @NonNull
  public final MaterialCardView connectNowBtn;

  @NonNull
  public final NestedScrollView connectWaContainer;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final CardView createHeader;

  /**
   * Typed as plain View, so any widget under this id passes the lookup without a class check.
   */
  @NonNull
  public final View emptyCreateButtonDot2;

  @NonNull
  public final NestedScrollView emptyStickerContainer;

  /**
   * loading is a FrameLayout, separate from avLoading, which is the LoadingView.
   */
  @NonNull
  public final FrameLayout loading;

  @NonNull
  public final LinearLayout newPackStyle2;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout waTip;

  @NonNull
  public final ImageView waTipClose;

  /**
   * Parameters follow the order of the lookups in bind, and the call at the end of bind has to
   * match them argument for argument. Swapping two views of the same type, such as the two
   * NestedScrollViews, would still compile.
   */
  private FragmentWaStickerNewBinding(@NonNull FrameLayout root, @NonNull LoadingView avLoading,
      @NonNull MaterialCardView connectNowBtn, @NonNull NestedScrollView connectWaContainer,
      @NonNull LinearLayout contentContainer, @NonNull CardView createHeader,
      @NonNull View emptyCreateButtonDot2, @NonNull NestedScrollView emptyStickerContainer,
      @NonNull FrameLayout loading, @NonNull LinearLayout newPackStyle2,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout waTip,
      @NonNull ImageView waTipClose) {
    this.root = root;
    this.avLoading = avLoading;
    this.connectNowBtn = connectNowBtn;
    this.connectWaContainer = connectWaContainer;
    this.contentContainer = contentContainer;
    this.createHeader = createHeader;
    this.emptyCreateButtonDot2 = emptyCreateButtonDot2;
    this.emptyStickerContainer = emptyStickerContainer;
    this.loading = loading;
    this.newPackStyle2 = newPackStyle2;
    this.recyclerView = recyclerView;
    this.waTip = waTip;
    this.waTipClose = waTipClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentWaStickerNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_wa_sticker_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWaStickerNewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // avLoading is found under R.id.av_loding, with the id used exactly as written.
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
      NestedScrollView connectWaContainer = ViewBindings.findChildViewById(rootView, id);
      if (connectWaContainer == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.create_header;
      CardView createHeader = ViewBindings.findChildViewById(rootView, id);
      if (createHeader == null) {
        break missingId;
      }

      id = R.id.empty_create_button_dot_2;
      // Resolved as a generic View, so this step fails only when no view with this id exists under
      // rootView.
      View emptyCreateButtonDot2 = ViewBindings.findChildViewById(rootView, id);
      if (emptyCreateButtonDot2 == null) {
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

      id = R.id.new_pack_style_2;
      LinearLayout newPackStyle2 = ViewBindings.findChildViewById(rootView, id);
      if (newPackStyle2 == null) {
        break missingId;
      }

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

      // This is the last of twelve lookups. For example, if only wa_tip_close is absent, the first
      // eleven succeed, id is left as R.id.wa_tip_close, and the exception names it.
      id = R.id.wa_tip_close;
      ImageView waTipClose = ViewBindings.findChildViewById(rootView, id);
      if (waTipClose == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a FrameLayout; another root type throws
      // ClassCastException here, after every lookup has passed.
      return new FragmentWaStickerNewBinding((FrameLayout) rootView, avLoading, connectNowBtn,
          connectWaContainer, contentContainer, createHeader, emptyCreateButtonDot2,
          emptyStickerContainer, loading, newPackStyle2, recyclerView, waTip, waTipClose);
    }
    // getResourceName turns the integer id into its package:type/entry form so the error message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
