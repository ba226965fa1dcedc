/*
 * Inflates dialog_wagroup_join and binds its FrameLayout root to a close image, a layer container
 * and three nested layers. For each nested layer, bind finds the child view and passes it to that
 * layer's own binding class. The resulting sub-binding, not the raw view, is stored in the field.
 * Lookups run in a fixed order and stop at the first missing id, which is named in the thrown
 * exception. inflate creates the tree detached, attaches it on request, then calls bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lokiai.facetoon.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WagroupJoinDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ImageView closeButton;

  /**
   * Holds the binding built from the failed_layer child, not the child view itself.
   */
  @NonNull
  public final FailedLayerBinding failedLayer;

  @NonNull
  public final FrameLayout layerContainer;

  @NonNull
  public final LoadingLayerBinding loadingLayer;

  @NonNull
  public final SuccessfulLayerBinding successfulLayer;

  private WagroupJoinDialogBinding(@NonNull FrameLayout root, @NonNull ImageView closeButton,
      @NonNull FailedLayerBinding failedLayer, @NonNull FrameLayout layerContainer,
      @NonNull LoadingLayerBinding loadingLayer, @NonNull SuccessfulLayerBinding successfulLayer) {
    this.root = root;
    this.closeButton = closeButton;
    this.failedLayer = failedLayer;
    this.layerContainer = layerContainer;
    this.loadingLayer = loadingLayer;
    this.successfulLayer = successfulLayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static WagroupJoinDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; parent, when given, only supplies layout params for root.
    View root = inflater.inflate(R.layout.dialog_wagroup_join, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WagroupJoinDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.failed_layer;
      // Looked up as a plain View, since it is passed straight to a nested bind.
      View failedLayer = ViewBindings.findChildViewById(rootView, id);
      if (failedLayer == null) {
        break missingId;
      }
      // The nested bind runs before later lookups. If layer_container is missing afterwards, this
      // sub-binding is discarded and the error names layer_container. Any exception from the
      // nested bind leaves this method uncaught.
      FailedLayerBinding binding_failedLayer = FailedLayerBinding.bind(failedLayer);

      // layer_container is a plain FrameLayout field, not a nested binding.
      id = R.id.layer_container;
      FrameLayout layerContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (layerContainer == null) {
        break missingId;
      }

      id = R.id.loading_layer;
      View loadingLayer = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayer == null) {
        break missingId;
      }
      LoadingLayerBinding binding_loadingLayer = LoadingLayerBinding.bind(loadingLayer);

      id = R.id.successful_layer;
      View successfulLayer = ViewBindings.findChildViewById(rootView, id);
      if (successfulLayer == null) {
        break missingId;
      }
      SuccessfulLayerBinding binding_successfulLayer = SuccessfulLayerBinding.bind(successfulLayer);

      // The nested bindings are passed in place of the raw layer views.
      return new WagroupJoinDialogBinding((FrameLayout) rootView, closeButton, binding_failedLayer,
          layerContainer, binding_loadingLayer, binding_successfulLayer);
    }
    // Only the last id assigned before the break is reported, so the error names exactly one
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
