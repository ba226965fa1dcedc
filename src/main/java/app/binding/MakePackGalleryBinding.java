/*
 * Binds a screen layout with a CardView button, an empty-state LinearLayout, content and empty
 * FrameLayouts, a close ImageView, a title TextView and a title row. inflate creates the tree from
 * R.layout.fragment_make_pack_gallery and passes it to bind. bind resolves seven child ids in a
 * fixed order and throws on the first missing one. The root LinearLayout is exposed twice: through
 * getRoot and as the public rootView field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.lokiai.facetoon.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MakePackGalleryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final CardView allowBtn;

  @NonNull
  public final LinearLayout contentEmpty;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final FrameLayout empty;

  @NonNull
  public final ImageView galleryClose;

  @NonNull
  public final TextView galleryTv;

  /**
   * Same object as root: it is the view handed to bind, not a child found by id.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout titleContainer;

  private MakePackGalleryBinding(@NonNull LinearLayout root, @NonNull CardView allowBtn,
      @NonNull LinearLayout contentEmpty, @NonNull FrameLayout contentLayout,
      @NonNull FrameLayout empty, @NonNull ImageView galleryClose, @NonNull TextView galleryTv,
      @NonNull LinearLayout rootView, @NonNull LinearLayout titleContainer) {
    this.root = root;
    this.allowBtn = allowBtn;
    this.contentEmpty = contentEmpty;
    this.contentLayout = contentLayout;
    this.empty = empty;
    this.galleryClose = galleryClose;
    this.galleryTv = galleryTv;
    this.rootView = rootView;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MakePackGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attachment happens through the addView below, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_make_pack_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MakePackGalleryBinding bind(@NonNull View rootView) {
    int id;
    // Ids are tried in the order allow_btn, content_empty, content_layout, empty, gallery_close,
    // gallery_tv, title_container. Because id is set before each lookup, the exception names the
    // first absent view.
    missingId: {
      id = R.id.allow_btn;
      CardView allowBtn = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (allowBtn == null) {
        break missingId;
      }

      id = R.id.content_empty;
      LinearLayout contentEmpty = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentEmpty == null) {
        break missingId;
      }

      id = R.id.content_layout;
      FrameLayout contentLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.empty;
      FrameLayout empty = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.gallery_close;
      ImageView galleryClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (galleryClose == null) {
        break missingId;
      }

      id = R.id.gallery_tv;
      TextView galleryTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (galleryTv == null) {
        break missingId;
      }

      // The root is cast here, before the last lookup. A root that is not a LinearLayout therefore
      // fails with ClassCastException even when title_container is also missing.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.title_container;
      LinearLayout titleContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      // rootView and rootView_ are the same view, so getRoot() and the public rootView field
      // return one object.
      return new MakePackGalleryBinding((LinearLayout) rootView, allowBtn, contentEmpty,
          contentLayout, empty, galleryClose, galleryTv, rootView_, titleContainer);
    }
    // Converts the failed id to its resource name so the message points at the layout entry
    // instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
