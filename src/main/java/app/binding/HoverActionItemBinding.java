/*
 * Binds a ConstraintLayout-rooted item holding a CardView, two ImageViews and a Guideline, plus a
 * container field that is the root itself. inflate creates the tree from
 * R.layout.item_hover_action and delegates to bind. bind resolves each child by id in turn and
 * throws a NullPointerException naming the first one it does not find. Because container is the
 * root, the container field and getRoot return the same object.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;

public final class HoverActionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView adCard;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final Guideline line;

  @NonNull
  public final ImageView shadow;

  private HoverActionItemBinding(@NonNull ConstraintLayout rootView, @NonNull CardView adCard,
      @NonNull ConstraintLayout container, @NonNull ImageView icon, @NonNull Guideline line,
      @NonNull ImageView shadow) {
    this.rootView = rootView;
    this.adCard = adCard;
    this.container = container;
    this.icon = icon;
    this.line = line;
    this.shadow = shadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HoverActionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false and addView attaches instead; attachToParent true with a null
    // parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_hover_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HoverActionItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // The lookup order is ad, icon, line, shadow; if, say, line and shadow are both missing, the
      // message names line only.
      id = R.id.ad;
      CardView adCard = ViewBindings.findChildViewById(rootView, id);
      if (adCard == null) {
        break missingId;
      }

      // container is the root cast to ConstraintLayout, not a child lookup, so it is never
      // reported missing. A root of another type throws a ClassCastException here, after ad is
      // found but before icon is looked up.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.line;
      Guideline line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.shadow;
      ImageView shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      return new HoverActionItemBinding((ConstraintLayout) rootView, adCard, container, icon, line,
          shadow);
    }
    // Reached only by a break; id holds the first missing child's id, turned into a resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
