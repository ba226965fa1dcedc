/*
 * Binds the WhatsApp sticker screen rooted at a LinearLayout: a connect panel, a main panel with a
 * swipe-refresh list, a scan button with its loading indicator, and a closable tip card. inflate
 * builds the tree from fragment_wa_sticker, and bind resolves the eight children in a fixed order.
 * Every view is required, so a binding is returned only when all of them are found. Otherwise an
 * exception names the first id that was missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrolin.uikit.widget.loading.LoadingView;
import com.calrolin.widget.accentcolorswiperefreshlayout.AccentColorSwipeRefreshLayout;
import com.lokiai.facetoon.R;

public final class WaStickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout connectContainer;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CardView scanBtn;

  /**
   * The view under scan_progressing must be the uikit LoadingView or a subclass, or the typed
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LoadingView scanProgressing;

  /**
   * Likewise, swipe_refresh_layout must resolve to AccentColorSwipeRefreshLayout, not a plain
   * SwipeRefreshLayout.
   */
  @NonNull
  public final AccentColorSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final ImageView tipClose;

  @NonNull
  public final CardView waStickerTip;

  private WaStickerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout connectContainer, @NonNull LinearLayout mainContainer,
      @NonNull RecyclerView recyclerView, @NonNull CardView scanBtn,
      @NonNull LoadingView scanProgressing,
      @NonNull AccentColorSwipeRefreshLayout swipeRefreshLayout, @NonNull ImageView tipClose,
      @NonNull CardView waStickerTip) {
    this.rootView = rootView;
    this.connectContainer = connectContainer;
    this.mainContainer = mainContainer;
    this.recyclerView = recyclerView;
    this.scanBtn = scanBtn;
    this.scanProgressing = scanProgressing;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tipClose = tipClose;
    this.waStickerTip = waStickerTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while not attaching lets the root take the parent's layout params. The
    // explicit addView below then does the attaching.
    View root = inflater.inflate(R.layout.fragment_wa_sticker, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and parent must be non-null then.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaStickerBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in "id".
    int id;
    // connect_container is checked first, so a tree missing everything reports that id.
    missingId: {
      id = R.id.connect_container;
      LinearLayout connectContainer = ViewBindings.findChildViewById(rootView, id);
      if (connectContainer == null) {
        break missingId;
      }

      id = R.id.main_container;
      LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scan_btn;
      CardView scanBtn = ViewBindings.findChildViewById(rootView, id);
      if (scanBtn == null) {
        break missingId;
      }

      id = R.id.scan_progressing;
      LoadingView scanProgressing = ViewBindings.findChildViewById(rootView, id);
      if (scanProgressing == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      AccentColorSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tip_close;
      ImageView tipClose = ViewBindings.findChildViewById(rootView, id);
      if (tipClose == null) {
        break missingId;
      }

      id = R.id.wa_sticker_tip;
      CardView waStickerTip = ViewBindings.findChildViewById(rootView, id);
      if (waStickerTip == null) {
        break missingId;
      }

      // The LinearLayout cast happens after all lookups, and it throws ClassCastException for any
      // other root type.
      return new WaStickerBinding((LinearLayout) rootView, connectContainer, mainContainer,
          recyclerView, scanBtn, scanProgressing, swipeRefreshLayout, tipClose, waStickerTip);
    }
    // getResourceName gives the readable package:id/entry form for the message. It throws
    // Resources.NotFoundException if the id is not known to the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
