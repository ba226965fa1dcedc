/*
 * Binds an already built FrameLayout-rooted card view that contains thirteen children: two
 * FrameLayouts, two ConstraintLayouts, five SimpleDraweeViews, an ImageView and three TextViews.
 * The class has no inflate method, so the caller supplies the view and bind resolves every child
 * by id in a fixed order. bind returns an instance only when all thirteen are present; otherwise
 * it throws a NullPointerException carrying the resource name of the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lokiai.facetoon.R;

public final class PackCardBinding2 implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout addWa;

  @NonNull
  public final TextView author;

  @NonNull
  public final ConstraintLayout dataContainer;

  @NonNull
  public final FrameLayout emptyContainer;

  /**
   * image1 to image5 are separate fields, each bound to its own id from img1 to img5; no array or
   * count ties them together.
   */
  @NonNull
  public final SimpleDraweeView image1;

  @NonNull
  public final SimpleDraweeView image2;

  @NonNull
  public final SimpleDraweeView image3;

  @NonNull
  public final SimpleDraweeView image4;

  @NonNull
  public final SimpleDraweeView image5;

  @NonNull
  public final ConstraintLayout imageLayout;

  @NonNull
  public final ImageView point;

  /**
   * Bound to id stickers, not to an id matching the field name.
   */
  @NonNull
  public final TextView stickerCount;

  @NonNull
  public final TextView title;

  private PackCardBinding2(@NonNull FrameLayout rootView, @NonNull FrameLayout addWa,
      @NonNull TextView author, @NonNull ConstraintLayout dataContainer,
      @NonNull FrameLayout emptyContainer, @NonNull SimpleDraweeView image1,
      @NonNull SimpleDraweeView image2, @NonNull SimpleDraweeView image3,
      @NonNull SimpleDraweeView image4, @NonNull SimpleDraweeView image5,
      @NonNull ConstraintLayout imageLayout, @NonNull ImageView point,
      @NonNull TextView stickerCount, @NonNull TextView title) {
    this.rootView = rootView;
    this.addWa = addWa;
    this.author = author;
    this.dataContainer = dataContainer;
    this.emptyContainer = emptyContainer;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.image4 = image4;
    this.image5 = image5;
    this.imageLayout = imageLayout;
    this.point = point;
    this.stickerCount = stickerCount;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Only way to obtain an instance, since the constructor is private; the view passed in must
   * already contain every child listed below.
   */
  @NonNull
  public static PackCardBinding2 bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // With thirteen lookups in sequence, the first null ends the search: if img3 and point are
      // both absent, the message names img3 and point is never looked up.
      id = R.id.add_wa;
      FrameLayout addWa = ViewBindings.findChildViewById(rootView, id);
      if (addWa == null) {
        break missingId;
      }

      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.data_container;
      ConstraintLayout dataContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataContainer == null) {
        break missingId;
      }

      id = R.id.empty_container;
      FrameLayout emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = R.id.img1;
      // findChildViewById is generic, so a view with id img1 that is not a SimpleDraweeView fails
      // here with a ClassCastException instead of the missing-view message.
      SimpleDraweeView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.img2;
      SimpleDraweeView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.img3;
      SimpleDraweeView image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.img4;
      SimpleDraweeView image4 = ViewBindings.findChildViewById(rootView, id);
      if (image4 == null) {
        break missingId;
      }

      id = R.id.img5;
      SimpleDraweeView image5 = ViewBindings.findChildViewById(rootView, id);
      if (image5 == null) {
        break missingId;
      }

      id = R.id.img_layout;
      ConstraintLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.point;
      ImageView point = ViewBindings.findChildViewById(rootView, id);
      if (point == null) {
        break missingId;
      }

      id = R.id.stickers;
      TextView stickerCount = ViewBindings.findChildViewById(rootView, id);
      if (stickerCount == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast expects a FrameLayout root; any other root type fails here with a
      // ClassCastException after all lookups succeed.
      return new PackCardBinding2((FrameLayout) rootView, addWa, author, dataContainer,
          emptyContainer, image1, image2, image3, image4, image5, imageLayout, point, stickerCount,
          title);
    }
    // Only reached through a break; id still holds the failing child's id, which getResourceName
    // converts for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
