/*
 * Binds the dialog_main_quit_native_ad layout, whose root is a FrameLayout, to seven required
 * children: four FrameLayouts, two TextViews and a LinearLayout. inflate creates the tree
 * unattached, adds it to the parent only when asked, then passes it to bind. bind resolves the
 * children by id in field order and throws on the first one it cannot find, so an instance exists
 * only when all seven are present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;

public final class QuitNativeAdDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final LinearLayout actualContent;

  @NonNull
  public final FrameLayout adLayout;

  /**
   * adRoot is read from the id adroot, which has no underscore, unlike ad_layout. Match that
   * spelling exactly when editing the layout.
   */
  @NonNull
  public final FrameLayout adRoot;

  @NonNull
  public final FrameLayout cancelButton;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final FrameLayout quitButton;

  @NonNull
  public final TextView quitTitle;

  private QuitNativeAdDialogBinding(@NonNull FrameLayout root,
      @NonNull LinearLayout actualContent, @NonNull FrameLayout adLayout,
      @NonNull FrameLayout adRoot, @NonNull FrameLayout cancelButton,
      @NonNull TextView cancelText, @NonNull FrameLayout quitButton,
      @NonNull TextView quitTitle) {
    this.root = root;
    this.actualContent = actualContent;
    this.adLayout = adLayout;
    this.adRoot = adRoot;
    this.cancelButton = cancelButton;
    this.cancelText = cancelText;
    this.quitButton = quitButton;
    this.quitTitle = quitTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static QuitNativeAdDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to the addView call below, which runs only when
    // attachToParent is true. Either way, bind receives the inflated root itself.
    View root = inflater.inflate(R.layout.dialog_main_quit_native_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuitNativeAdDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // A failed lookup breaks here past the return. For example, if cancel_button and quit_title
    // are both absent, the break happens at cancel_button, so the message names that id alone.
    missingId: {
      id = R.id.actual_content;
      LinearLayout actualContent = ViewBindings.findChildViewById(rootView, id);
      if (actualContent == null) {
        break missingId;
      }

      id = R.id.ad_layout;
      FrameLayout adLayout = ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }

      id = R.id.adroot;
      FrameLayout adRoot = ViewBindings.findChildViewById(rootView, id);
      if (adRoot == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      FrameLayout cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cancel_text;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.quit_button;
      FrameLayout quitButton = ViewBindings.findChildViewById(rootView, id);
      if (quitButton == null) {
        break missingId;
      }

      id = R.id.quit_title;
      TextView quitTitle = ViewBindings.findChildViewById(rootView, id);
      if (quitTitle == null) {
        break missingId;
      }

      // The cast requires the dialog layout's top view to be a FrameLayout; otherwise it throws
      // ClassCastException.
      return new QuitNativeAdDialogBinding((FrameLayout) rootView, actualContent, adLayout, adRoot,
          cancelButton, cancelText, quitButton, quitTitle);
    }
    // Builds the message from the full resource name of the last id tried, such as one ending in
    // id/quit_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
