/*
 * Gives typed access to the fragment_anim_maker_frame_select layout: a toolbar ConstraintLayout,
 * close and image views, a description text, a done button with its own loading indicator, a
 * second loading indicator and an AnimFrameProgressBar. inflate builds the tree and passes it to
 * bind. bind checks all eight children in a fixed order and either returns a binding holding every
 * one of them or throws for the first one absent. Nothing is cached between calls, so each inflate
 * or bind creates a new, independent binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calrolin.uikit.widget.loading.LoadingView;
import com.calrolin.widget.button.CalrolinStateButton;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.widgets.AnimFrameProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RalmeLixFrameSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeView;

  @NonNull
  public final TextView descView;

  /**
   * This field and loadingView are both LoadingView instances, but they are resolved from separate
   * ids, done_loading_view and loading_view, so they are two distinct views.
   */
  @NonNull
  public final LoadingView doneLoadingView;

  @NonNull
  public final CalrolinStateButton doneView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final AnimFrameProgressBar progressBar;

  @NonNull
  public final ConstraintLayout toolbarLayout;

  private RalmeLixFrameSelectBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull ImageView closeView, @NonNull TextView descView,
                                      @NonNull LoadingView doneLoadingView,
                                      @NonNull CalrolinStateButton doneView,
                                      @NonNull ImageView imageView, @NonNull LoadingView loadingView,
                                      @NonNull AnimFrameProgressBar progressBar,
                                      @NonNull ConstraintLayout toolbarLayout) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.descView = descView;
    this.doneLoadingView = doneLoadingView;
    this.doneView = doneView;
    this.imageView = imageView;
    this.loadingView = loadingView;
    this.progressBar = progressBar;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RalmeLixFrameSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false even when attachToParent is true. Here
    // parent only supplies layout params, and the explicit addView below does the attaching, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_anim_maker_frame_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RalmeLixFrameSelectBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    // Lookups follow the order close_view, desc_view, done_loading_view, done_view, image_view,
    // loading_view, progress_bar, toolbar_layout. If both desc_view and progress_bar are absent,
    // id holds desc_view's value at the break, and the message names it.
    missingId: {
      id = R.id.close_view;
      ImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.desc_view;
      TextView descView = ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      id = R.id.done_loading_view;
      LoadingView doneLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (doneLoadingView == null) {
        break missingId;
      }

      id = R.id.done_view;
      CalrolinStateButton doneView = ViewBindings.findChildViewById(rootView, id);
      if (doneView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      AnimFrameProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      ConstraintLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned non-null. The root cast throws
      // ClassCastException if the layout's top view is not a ConstraintLayout.
      return new RalmeLixFrameSelectBinding((ConstraintLayout) rootView, closeView, descView,
          doneLoadingView, doneView, imageView, loadingView, progressBar, toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
