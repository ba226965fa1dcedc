/*
 * Binds an inflated layout with a ConstraintLayout root to three required children: a
 * RecyclerView, a nested ConstraintLayout and an ImageView. Only bind is offered, so the caller
 * inflates the layout and passes its root in.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;

public final class SameArtistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final RecyclerView sameArtist;

  /**
   * title is typed ConstraintLayout, so a TextView placed under the title id would throw
   * ClassCastException in bind.
   */
  @NonNull
  public final ConstraintLayout title;

  @NonNull
  public final ImageView viewBySameArtistSimilar;

  private SameArtistBinding(@NonNull ConstraintLayout root, @NonNull RecyclerView sameArtist,
      @NonNull ConstraintLayout title, @NonNull ImageView viewBySameArtistSimilar) {
    this.root = root;
    this.sameArtist = sameArtist;
    this.title = title;
    this.viewBySameArtistSimilar = viewBySameArtistSimilar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SameArtistBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Lookups run as same_artist, then title, then view_by_same_artist_similar. Only the first one
    // absent is reported.
    missingId: {
      id = R.id.same_artist;
      RecyclerView sameArtist = ViewBindings.findChildViewById(rootView, id);
      if (sameArtist == null) {
        break missingId;
      }

      id = R.id.title;
      ConstraintLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_by_same_artist_similar;
      ImageView viewBySameArtistSimilar = ViewBindings.findChildViewById(rootView, id);
      if (viewBySameArtistSimilar == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout at the top of the layout.
      return new SameArtistBinding((ConstraintLayout) rootView, sameArtist, title,
          viewBySameArtistSimilar);
    }
    // For an absent title, the message ends with the full resource name in the package:id/title
    // form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
