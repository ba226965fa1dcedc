/*
 * Binds a ConstraintLayout-rooted screen made of a MaterialCardView, a RecyclerView, a
 * LinearLayout, two TextViews, a further TextView, an AppCompatImageView and a RectFrameLayout,
 * all exposed as public final fields. inflate builds the tree from
 * R.layout.make_sheet_main_fragment and calls bind. bind resolves eight children by id in a fixed
 * order and throws a NullPointerException naming the first one absent. The container field holds
 * the root view itself, so it and getRoot return the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.ads.widget.RectFrameLayout;

public final class MakeSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView allowButton;

  @NonNull
  public final RecyclerView contentList;

  @NonNull
  public final LinearLayout emptyContainer;

  @NonNull
  public final TextView emptyButton;

  @NonNull
  public final AppCompatImageView emptyImage;

  @NonNull
  public final RectFrameLayout emptyImageContainer;

  @NonNull
  public final TextView emptySubtitle;

  @NonNull
  public final TextView emptyTitle;

  /**
   * Same object as rootView; bind sets it from the root rather than finding it by id.
   */
  @NonNull
  public final ConstraintLayout container;

  private MakeSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView allowButton, @NonNull RecyclerView contentList,
      @NonNull LinearLayout emptyContainer, @NonNull TextView emptyButton,
      @NonNull AppCompatImageView emptyImage, @NonNull RectFrameLayout emptyImageContainer,
      @NonNull TextView emptySubtitle, @NonNull TextView emptyTitle,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.allowButton = allowButton;
    this.contentList = contentList;
    this.emptyContainer = emptyContainer;
    this.emptyButton = emptyButton;
    this.emptyImage = emptyImage;
    this.emptyImageContainer = emptyImageContainer;
    this.emptySubtitle = emptySubtitle;
    this.emptyTitle = emptyTitle;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MakeSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, and attaching happens through addView. A non-null parent is
    // required when attachToParent is true, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.make_sheet_main_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MakeSheetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups stop at the first null, and id is assigned first so that the exception names that
      // child. For example, if empty_image and empty_title are both absent, the message names
      // empty_image and empty_title is never checked.
      id = R.id.allow_btn;
      MaterialCardView allowButton = ViewBindings.findChildViewById(rootView, id);
      if (allowButton == null) {
        break missingId;
      }

      id = R.id.content_rv;
      RecyclerView contentList = ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      id = R.id.empty;
      LinearLayout emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = R.id.empty_btn;
      TextView emptyButton = ViewBindings.findChildViewById(rootView, id);
      if (emptyButton == null) {
        break missingId;
      }

      id = R.id.empty_image;
      AppCompatImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.empty_image_container;
      // findChildViewById is generic, so a view with this id that is not a RectFrameLayout fails
      // at this assignment with a ClassCastException, not with the missing-view message.
      RectFrameLayout emptyImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyImageContainer == null) {
        break missingId;
      }

      id = R.id.empty_subtitle;
      TextView emptySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (emptySubtitle == null) {
        break missingId;
      }

      id = R.id.empty_title;
      TextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }

      // Taken only after all eight lookups succeed. The cast throws a ClassCastException if the
      // root is not a ConstraintLayout, and the constructor then receives this same object twice.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new MakeSheetBinding((ConstraintLayout) rootView, allowButton, contentList,
          emptyContainer, emptyButton, emptyImage, emptyImageContainer, emptySubtitle, emptyTitle,
          container);
    }
    // Only reached via a break; getResourceName turns the stored id into the full name used in the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
