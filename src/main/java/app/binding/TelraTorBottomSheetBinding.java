/*
 * Binds the save-to-pack bottom sheet rooted at a ConstraintLayout, exposing its buttons, its
 * empty-state views and its pack RecyclerView. inflate builds the tree from
 * fragment_save_to_pack_bottom_sheet and passes it to bind. bind resolves the children in order,
 * throwing for the first absent id. The container field is the root itself rather than a looked-up
 * child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;

public final class TelraTorBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout done;

  @NonNull
  public final ConstraintLayout empty;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final LinearLayout newPack;

  @NonNull
  public final RecyclerView packList;

  @NonNull
  public final ConstraintLayout topContainer;

  private TelraTorBottomSheetBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull ConstraintLayout container, @NonNull LinearLayout done,
      @NonNull ConstraintLayout empty, @NonNull ImageView emptyImage,
      @NonNull LinearLayout newPack, @NonNull RecyclerView packList,
      @NonNull ConstraintLayout topContainer) {
    this.rootView = rootView;
    this.back = back;
    this.container = container;
    this.done = done;
    this.empty = empty;
    this.emptyImage = emptyImage;
    this.newPack = newPack;
    this.packList = packList;
    this.topContainer = topContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TelraTorBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done separately below so that the
    // inflated root, not the parent, is what gets bound.
    View root = inflater.inflate(R.layout.fragment_save_to_pack_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TelraTorBottomSheetBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in "id".
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // The root stands in for container, so there is no lookup and no null check for it. The cast
      // throws ClassCastException early, after only back has been found, if the root is not a
      // ConstraintLayout. container and getRoot() return the same object.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.done;
      LinearLayout done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.empty;
      ConstraintLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.empty_image;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.new_pack;
      LinearLayout newPack = ViewBindings.findChildViewById(rootView, id);
      if (newPack == null) {
        break missingId;
      }

      id = R.id.pack_list;
      RecyclerView packList = ViewBindings.findChildViewById(rootView, id);
      if (packList == null) {
        break missingId;
      }

      // topContainer is resolved under the id top, so the layout must use that id for this lookup
      // to succeed.
      id = R.id.top;
      ConstraintLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      // The root is cast again here and passed as both rootView and container.
      return new TelraTorBottomSheetBinding((ConstraintLayout) rootView, back, container, done,
          empty, emptyImage, newPack, packList, topContainer);
    }
    // If the root is not a ViewGroup, findChildViewById finds nothing, and back is the id
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
