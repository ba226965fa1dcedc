/*
 * Binds the fragment_top_words layout to a holder with three children under a ConstraintLayout
 * root. inflate builds the tree and hands its root to bind. bind finds each child by id in order
 * and throws naming the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;
import com.bratelio.sticker.widgets.waterripple.WaterRippleImageView;

public final class FragmentTopWordsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WaterRippleImageView random;

  /**
   * This field's name does not follow its id: bind looks it up as R.id.rv. Renaming that id in the
   * layout means changing the lookup too, or bind will report rv as missing.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView topWords;

  private FragmentTopWordsBinding(@NonNull ConstraintLayout rootView,
      @NonNull WaterRippleImageView random, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatTextView topWords) {
    this.rootView = rootView;
    this.random = random;
    this.recyclerView = recyclerView;
    this.topWords = topWords;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTopWordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTopWordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so parent only supplies LayoutParams. Attaching is left to addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_top_words, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTopWordsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.random;
      WaterRippleImageView random = ViewBindings.findChildViewById(rootView, id);
      if (random == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.top_words;
      AppCompatTextView topWords = ViewBindings.findChildViewById(rootView, id);
      if (topWords == null) {
        break missingId;
      }

      // rootView is cast only after all three lookups succeed. A root that is not a
      // ConstraintLayout throws ClassCastException at this point.
      return new FragmentTopWordsBinding((ConstraintLayout) rootView, random, recyclerView,
          topWords);
    }
    // For example, with random present but rv absent, id holds R.id.rv here and the message ends
    // in its full name, package:id/rv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
