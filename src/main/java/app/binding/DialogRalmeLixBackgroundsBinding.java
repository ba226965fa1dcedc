/*
 * Binds the views of the dialog_anim_maker_backgrounds layout. inflate builds the view tree and
 * hands it to bind, which finds four required children by id. They are kept in final fields next
 * to the LinearLayout root, so callers read views from the returned object instead of calling
 * findViewById again. bind can also be called directly on a view inflated elsewhere.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrolin.uikit.widget.loading.LoadingView;
import com.lokiai.facetoon.R;

public final class DialogRalmeLixBackgroundsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AppCompatImageView galleryChooseView;

  @NonNull
  public final LinearLayout headerContentLayout;

  @NonNull
  public final LoadingView loading;

  @NonNull
  public final RecyclerView recyclerView;

  private DialogRalmeLixBackgroundsBinding(@NonNull LinearLayout root,
      @NonNull AppCompatImageView galleryChooseView,
      @NonNull LinearLayout headerContentLayout, @NonNull LoadingView loading,
      @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.galleryChooseView = galleryChooseView;
    this.headerContentLayout = headerContentLayout;
    this.loading = loading;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogRalmeLixBackgroundsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching, while parent still supplies layout
    // parameters for the root. The view is added below only when asked, and a true flag with a
    // null parent makes that addView call throw.
    View root = inflater.inflate(R.layout.dialog_anim_maker_backgrounds, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRalmeLixBackgroundsBinding bind(@NonNull View rootView) {
    // Looks up each required view; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      id = R.id.gallery_choose_view;
      AppCompatImageView galleryChooseView = ViewBindings.findChildViewById(rootView, id);
      if (galleryChooseView == null) {
        break missingId;
      }

      id = R.id.header_content_layout;
      LinearLayout headerContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerContentLayout == null) {
        break missingId;
      }

      id = R.id.loading;
      LoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DialogRalmeLixBackgroundsBinding((LinearLayout) rootView, galleryChooseView,
          headerContentLayout, loading, recyclerView);
    }
    // Reached only through break, with id holding the lookup that failed. For example, when the
    // third lookup fails the message ends with :id/loading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
