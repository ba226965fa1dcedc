/*
 * Binds header_hd_pack_related, a LinearLayout root with a title text view and two child views
 * that are each wrapped in their own binding class. bind finds each child by id; for the two
 * nested ones, it passes the found view on to that class's bind before moving on to the next id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lokiai.facetoon.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for header_hd_pack_related. sameArtist and velroDex hold nested bindings of the
 * found views, not the views themselves.
 */
public final class HdPackRelatedHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView recommendTitle;

  @NonNull
  public final SameArtistBinding sameArtist;

  /**
   * Looked up under R.id.similar_packs, not under an id that matches the field name.
   */
  @NonNull
  public final RootOnlyBinding velroDex;

  private HdPackRelatedHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView recommendTitle, @NonNull SameArtistBinding sameArtist,
      @NonNull RootOnlyBinding velroDex) {
    this.rootView = rootView;
    this.recommendTitle = recommendTitle;
    this.sameArtist = sameArtist;
    this.velroDex = velroDex;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HdPackRelatedHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.header_hd_pack_related, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HdPackRelatedHeaderBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error below.
    int id;
    missingId: {
      id = R.id.recommend_title;
      TextView recommendTitle = ViewBindings.findChildViewById(rootView, id);
      if (recommendTitle == null) {
        break missingId;
      }

      id = R.id.same_artist;
      View sameArtist = ViewBindings.findChildViewById(rootView, id);
      if (sameArtist == null) {
        break missingId;
      }
      // The nested bind runs as soon as same_artist is found, so it completes before similar_packs
      // is even looked up.
      SameArtistBinding binding_sameArtist = SameArtistBinding.bind(sameArtist);

      id = R.id.similar_packs;
      View velroDex = ViewBindings.findChildViewById(rootView, id);
      if (velroDex == null) {
        break missingId;
      }
      // As with same_artist, the view found here goes straight to RootOnlyBinding.bind, and only
      // the result is kept.
      RootOnlyBinding binding_velroDex = RootOnlyBinding.bind(velroDex);

      return new HdPackRelatedHeaderBinding((LinearLayout) rootView, recommendTitle,
          binding_sameArtist, binding_velroDex);
    }
    // A missing recommend_title, same_artist or similar_packs ends up here; id holds whichever of
    // them was checked last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
