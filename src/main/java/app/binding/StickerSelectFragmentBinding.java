/*
 * Binds the sticker selection fragment layout, whose constraint root holds a done card, an exit
 * image, a tab strip, a title group and a ViewPager2. inflate uses layout fragment_sticker_sellect
 * and passes its root to bind. bind looks up the five children in field order and throws on the
 * first one that is absent, naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.lokiai.facetoon.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StickerSelectFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final CardView done;

  @NonNull
  public final ImageView exit;

  @NonNull
  public final TabLayout tab;

  @NonNull
  public final ConstraintLayout title;

  /**
   * This field is bound from the layout id viewpager2.
   */
  @NonNull
  public final ViewPager2 viewPager;

  private StickerSelectFragmentBinding(@NonNull ConstraintLayout root, @NonNull CardView done,
      @NonNull ImageView exit, @NonNull TabLayout tab, @NonNull ConstraintLayout title,
      @NonNull ViewPager2 viewPager) {
    this.root = root;
    this.done = done;
    this.exit = exit;
    this.tab = tab;
    this.title = title;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static StickerSelectFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind needs to cast.
    // addView then attaches it only when asked, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_sticker_sellect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickerSelectFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.done;
      CardView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.exit;
      ImageView exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.tab;
      TabLayout tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      // Here R.id.title must be a ConstraintLayout. findChildViewById is generic, so a view of
      // another type under this id fails with ClassCastException at this assignment.
      id = R.id.title;
      ConstraintLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.viewpager2;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // This line is reached only when all five lookups have succeeded.
      return new StickerSelectFragmentBinding((ConstraintLayout) rootView, done, exit, tab, title,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
