/*
 * Binds a LinearLayout row of five image views, a radio button and a tag name text. bind searches
 * seven IDs in a fixed order, img1 to img5, then radio_button and tag_name, and throws on the
 * first one that is absent. Once built, the binding holds all seven children for the row's
 * lifetime with no further lookups.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;

public final class ImageRowItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * image1 to image5 are filled from img1 to img5 in the same order, so code that walks them by
   * position follows the layout's numbering.
   */
  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final ImageView image3;

  @NonNull
  public final ImageView image4;

  @NonNull
  public final ImageView image5;

  @NonNull
  public final AppCompatRadioButton radioButton;

  @NonNull
  public final TextView tagName;

  private ImageRowItemBinding(@NonNull LinearLayout root, @NonNull ImageView image1,
      @NonNull ImageView image2, @NonNull ImageView image3, @NonNull ImageView image4,
      @NonNull ImageView image5, @NonNull AppCompatRadioButton radioButton,
      @NonNull TextView tagName) {
    this.root = root;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.image4 = image4;
    this.image5 = image5;
    this.radioButton = radioButton;
    this.tagName = tagName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ImageRowItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The five image lookups repeat one pattern; with img3 missing, img1 and img2 are found and
      // the message names img3, while img4 and later are never checked.
      id = R.id.img1;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.img2;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.img3;
      ImageView image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.img4;
      ImageView image4 = ViewBindings.findChildViewById(rootView, id);
      if (image4 == null) {
        break missingId;
      }

      id = R.id.img5;
      ImageView image5 = ViewBindings.findChildViewById(rootView, id);
      if (image5 == null) {
        break missingId;
      }

      id = R.id.radio_button;
      // The assignment casts the found view to AppCompatRadioButton; a plain view under
      // radio_button throws ClassCastException here.
      AppCompatRadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.tag_name;
      TextView tagName = ViewBindings.findChildViewById(rootView, id);
      if (tagName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all seven lookups succeed.
      return new ImageRowItemBinding((LinearLayout) rootView, image1, image2, image3, image4,
          image5, radioButton, tagName);
    }
    // id holds the ID of the failed lookup, which getResourceName turns into the full name shown
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
