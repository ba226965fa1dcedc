/*
 * Binds a sticker search layout whose root is a ConstraintLayout to eleven required children:
 * three ImageViews, an EditText, three FrameLayouts, three nested ConstraintLayouts and a
 * RecyclerView. bind walks the ids in a fixed order and either builds the binding from all of them
 * or throws naming the first absent one. Callers reach the children through public final fields
 * and the root through getRoot; the class only binds a view the caller has already inflated.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;

public final class StickerSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView del;

  @NonNull
  public final ImageView icSearch;

  @NonNull
  public final EditText input;

  @NonNull
  public final FrameLayout loading;

  /**
   * searchBar, searchContainer and titleBar are each a ConstraintLayout; bind checks only that
   * each id is found under rootView, not how they nest.
   */
  @NonNull
  public final ConstraintLayout searchBar;

  @NonNull
  public final ConstraintLayout searchContainer;

  /**
   * bind only finds the RecyclerView; it sets neither an adapter nor a layout manager.
   */
  @NonNull
  public final RecyclerView stickerRv;

  /**
   * Two separate FrameLayouts, text_creator_container and text_creator_container_click, each with
   * its own id and each required.
   */
  @NonNull
  public final FrameLayout textCreatorContainer;

  @NonNull
  public final FrameLayout textCreatorContainerClick;

  @NonNull
  public final ConstraintLayout titleBar;

  private StickerSearchBinding(@NonNull ConstraintLayout root, @NonNull ImageView back,
      @NonNull ImageView del, @NonNull ImageView icSearch, @NonNull EditText input,
      @NonNull FrameLayout loading, @NonNull ConstraintLayout searchBar,
      @NonNull ConstraintLayout searchContainer, @NonNull RecyclerView stickerRv,
      @NonNull FrameLayout textCreatorContainer, @NonNull FrameLayout textCreatorContainerClick,
      @NonNull ConstraintLayout titleBar) {
    this.root = root;
    this.back = back;
    this.del = del;
    this.icSearch = icSearch;
    this.input = input;
    this.loading = loading;
    this.searchBar = searchBar;
    this.searchContainer = searchContainer;
    this.stickerRv = stickerRv;
    this.textCreatorContainer = textCreatorContainer;
    this.textCreatorContainerClick = textCreatorContainerClick;
    this.titleBar = titleBar;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static StickerSearchBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // Each step assigns id before searching, so a break leaves id on the view that was not found
    // and skips every later lookup.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.del;
      ImageView del = ViewBindings.findChildViewById(rootView, id);
      if (del == null) {
        break missingId;
      }

      id = R.id.ic_search;
      ImageView icSearch = ViewBindings.findChildViewById(rootView, id);
      if (icSearch == null) {
        break missingId;
      }

      // findChildViewById is generic, and the assignment casts its result to EditText, so a
      // different widget under this id fails with a ClassCastException.
      id = R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.loading;
      FrameLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.search_bar;
      ConstraintLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.search_container;
      ConstraintLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.sticker_rv;
      RecyclerView stickerRv = ViewBindings.findChildViewById(rootView, id);
      if (stickerRv == null) {
        break missingId;
      }

      id = R.id.text_creator_container;
      FrameLayout textCreatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (textCreatorContainer == null) {
        break missingId;
      }

      id = R.id.text_creator_container_click;
      FrameLayout textCreatorContainerClick = ViewBindings.findChildViewById(rootView, id);
      if (textCreatorContainerClick == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only with all eleven views non-null; the root is cast here, after the children.
      return new StickerSearchBinding((ConstraintLayout) rootView, back, del, icSearch, input,
          loading, searchBar, searchContainer, stickerRv, textCreatorContainer,
          textCreatorContainerClick, titleBar);
    }
    // For example, if sticker_rv is absent but the seven ids before it are found, the message ends
    // with sticker_rv's full resource name and text_creator_container onward is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
