/*
 * Binds item_same_artist: a LinearLayout root with two Guidelines, four CalrolinStateImageViews
 * numbered 0 to 3, and a pack name text. inflate builds the tree unattached and hands it to bind,
 * which requires all seven children. bind throws, naming the first missing id in lookup order. The
 * images are separate fields rather than an array, so code that picks one by position has to map
 * the index to a field itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrolin.widget.button.CalrolinStateImageView;
import com.lokiai.facetoon.R;

public final class ItemSameArtistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Guidelines only position other views, yet they are required here: removing one from the layout
   * makes bind throw.
   */
  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  /**
   * image0 to image3 keep the layout's zero-based numbering.
   */
  @NonNull
  public final CalrolinStateImageView image0;

  @NonNull
  public final CalrolinStateImageView image1;

  @NonNull
  public final CalrolinStateImageView image2;

  @NonNull
  public final CalrolinStateImageView image3;

  @NonNull
  public final TextView packName;

  private ItemSameArtistBinding(@NonNull LinearLayout rootView, @NonNull Guideline guideline2,
      @NonNull Guideline guideline3, @NonNull CalrolinStateImageView image0,
      @NonNull CalrolinStateImageView image1, @NonNull CalrolinStateImageView image2,
      @NonNull CalrolinStateImageView image3, @NonNull TextView packName) {
    this.rootView = rootView;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.image0 = image0;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.packName = packName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSameArtistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.item_same_artist, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout for the final cast; children are checked guidelines first,
   * then images 0 to 3, then the pack name.
   */
  @NonNull
  public static ItemSameArtistBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.image0;
      CalrolinStateImageView image0 = ViewBindings.findChildViewById(rootView, id);
      if (image0 == null) {
        break missingId;
      }

      id = R.id.image1;
      CalrolinStateImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image2;
      CalrolinStateImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.image3;
      CalrolinStateImageView image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.pack_name;
      TextView packName = ViewBindings.findChildViewById(rootView, id);
      if (packName == null) {
        break missingId;
      }

      return new ItemSameArtistBinding((LinearLayout) rootView, guideline2, guideline3, image0,
          image1, image2, image3, packName);
    }
    // id is the first of the seven lookups that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
