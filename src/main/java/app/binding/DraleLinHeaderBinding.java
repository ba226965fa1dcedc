/*
 * Inflates or binds a LinearLayout header that holds one RecyclerView. inflate builds the view
 * tree from the layout and hands it to bind, which throws if the list is absent, so a returned
 * binding always has typeList set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lokiai.facetoon.R;

/**
 * This class holds a reference to the views of the {@link R.layout#header_tenor_trending} layout
 * file
 */
public final class DraleLinHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final RecyclerView typeList;

  private DraleLinHeaderBinding(@NonNull LinearLayout root,
      @NonNull RecyclerView typeList) {
    this.root = root;
    this.typeList = typeList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DraleLinHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach forced to false lets the inflater take layout params from parent
    // without adding the view, and the call returns the new root rather than parent.
    View root = inflater.inflate(R.layout.header_tenor_trending, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DraleLinHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches below rootView, so the root itself is never matched even if it
      // carries type_rv.
      id = R.id.type_rv;
      RecyclerView typeList = ViewBindings.findChildViewById(rootView, id);
      if (typeList == null) {
        break missingId;
      }

      return new DraleLinHeaderBinding((LinearLayout) rootView, typeList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
