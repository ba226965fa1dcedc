/*
 * Holds typed references to the views of the fragment_gallery_select layout so callers avoid
 * repeated id lookups. inflate creates the view tree and passes its root to bind, which looks up
 * four children by id and either builds the holder or throws naming the first id not found. All
 * fields are final and set only in the private constructor, so one binding always refers to one
 * view tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.lokiai.facetoon.R;

public final class GallerySelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView allowBtn;

  @NonNull
  public final LinearLayout contentEmpty;

  @NonNull
  public final FrameLayout empty;

  @NonNull
  public final RecyclerView recyclerView;

  private GallerySelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView allowBtn, @NonNull LinearLayout contentEmpty,
      @NonNull FrameLayout empty, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.allowBtn = allowBtn;
    this.contentEmpty = contentEmpty;
    this.empty = empty;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GallerySelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can supply layout params for the root. Attaching is left to
    // the explicit addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_gallery_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GallerySelectBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still holding that lookup's id. For
    // example, if allow_btn is found but content_empty is not, the message below names
    // content_empty.
    missingId: {
      id = R.id.allow_btn;
      MaterialCardView allowBtn = ViewBindings.findChildViewById(rootView, id);
      if (allowBtn == null) {
        break missingId;
      }

      id = R.id.content_empty;
      LinearLayout contentEmpty = ViewBindings.findChildViewById(rootView, id);
      if (contentEmpty == null) {
        break missingId;
      }

      id = R.id.empty;
      FrameLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout, otherwise ClassCastException is
      // thrown here.
      return new GallerySelectBinding((ConstraintLayout) rootView, allowBtn, contentEmpty, empty,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
