/*
 * Binds the item_pack_related_a layout to typed fields: a tray icon, a title container, a title,
 * author and sticker count texts, a dot, a fire flag image, a textView text and an add container.
 * The single inflate overload takes a parent and an attach flag and ends in bind. bind resolves
 * the nine children in declaration order, throws on the first missing one and requires a
 * ConstraintLayout root.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lokiai.facetoon.R;

public final class PackRelatedItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout addContainer;

  @NonNull
  public final TextView author;

  /**
   * dot is bound as a plain View, so only View properties such as visibility can be changed
   * without a cast.
   */
  @NonNull
  public final View dot;

  @NonNull
  public final ImageView fireFlag;

  @NonNull
  public final TextView stickerCount;

  /**
   * Named after the generic id textView unchanged, so the field says nothing about which text it
   * holds.
   */
  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final SimpleDraweeView trayIcon;

  private PackRelatedItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout addContainer, @NonNull TextView author, @NonNull View dot,
      @NonNull ImageView fireFlag, @NonNull TextView stickerCount, @NonNull TextView textView,
      @NonNull TextView title, @NonNull LinearLayout titleContainer,
      @NonNull SimpleDraweeView trayIcon) {
    this.rootView = rootView;
    this.addContainer = addContainer;
    this.author = author;
    this.dot = dot;
    this.fireFlag = fireFlag;
    this.stickerCount = stickerCount;
    this.textView = textView;
    this.title = title;
    this.titleContainer = titleContainer;
    this.trayIcon = trayIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PackRelatedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false means the returned view is the item's own root. parent is
    // used only for layout params, which matters when the item is created for a list container.
    View root = inflater.inflate(R.layout.item_pack_related_a, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PackRelatedItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // Lookups follow declaration order. A missing add_container is reported before any later id,
    // whatever else is missing.
    missingId: {
      id = R.id.add_container;
      FrameLayout addContainer = ViewBindings.findChildViewById(rootView, id);
      if (addContainer == null) {
        break missingId;
      }

      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.dot;
      View dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.fire_flag;
      ImageView fireFlag = ViewBindings.findChildViewById(rootView, id);
      if (fireFlag == null) {
        break missingId;
      }

      id = R.id.sticker_count;
      TextView stickerCount = ViewBindings.findChildViewById(rootView, id);
      if (stickerCount == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // titleContainer and title are each searched from the root, so bind does not check that
      // title actually sits inside titleContainer.
      id = R.id.title_container;
      LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.tray_icon;
      SimpleDraweeView trayIcon = ViewBindings.findChildViewById(rootView, id);
      if (trayIcon == null) {
        break missingId;
      }

      // Throws a ClassCastException if the item's root is not a ConstraintLayout.
      return new PackRelatedItemBinding((ConstraintLayout) rootView, addContainer, author, dot,
          fireFlag, stickerCount, textView, title, titleContainer, trayIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
