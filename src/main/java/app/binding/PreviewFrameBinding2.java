/*
 * Binds a layout whose root is a RectFrameLayout holding one required ImageView with id preview.
 * With only one child, bind checks it directly, with no labelled block, and throws naming preview
 * if it is absent.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;
import com.bratelio.sticker.ads.widget.RectFrameLayout;

public final class PreviewFrameBinding2 implements ViewBinding {
  @NonNull
  private final RectFrameLayout rootView;

  @NonNull
  public final ImageView preview;

  private PreviewFrameBinding2(@NonNull RectFrameLayout rootView, @NonNull ImageView preview) {
    this.rootView = rootView;
    this.preview = preview;
  }

  @Override
  @NonNull
  public RectFrameLayout getRoot() {
    return rootView;
  }

  /**
   * There is no inflate method; callers pass an already inflated root, which must be a
   * RectFrameLayout for the cast below.
   */
  @NonNull
  public static PreviewFrameBinding2 bind(@NonNull View rootView) {
    int id = R.id.preview;
    ImageView preview = ViewBindings.findChildViewById(rootView, id);
    // The message comes from the resource name of preview, the only id checked.
    if (preview == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new PreviewFrameBinding2((RectFrameLayout) rootView, preview);
  }
}
