package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lokiai.facetoon.R;

/**
 * Views of the sheet that renames a collection: name input and done button.
 */
public final class BookmarkRenameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView doneBtn;

  @NonNull
  public final EditText newEdt;

  @NonNull
  public final ImageView newEdtFlag;

  private BookmarkRenameBinding(@NonNull FrameLayout rootView, @NonNull ImageView closeBtn, @NonNull LinearLayout contentLayout, @NonNull TextView doneBtn, @NonNull EditText newEdt, @NonNull ImageView newEdtFlag) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.contentLayout = contentLayout;
    this.doneBtn = doneBtn;
    this.newEdt = newEdt;
    this.newEdtFlag = newEdtFlag;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookmarkRenameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookmarkRenameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_bookmark_rename, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookmarkRenameBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.done_btn;
      TextView doneBtn = ViewBindings.findChildViewById(rootView, id);
      if (doneBtn == null) {
        break missingId;
      }

      id = R.id.new_edt;
      EditText newEdt = ViewBindings.findChildViewById(rootView, id);
      if (newEdt == null) {
        break missingId;
      }

      id = R.id.new_edt_flag;
      ImageView newEdtFlag = ViewBindings.findChildViewById(rootView, id);
      if (newEdtFlag == null) {
        break missingId;
      }

      return new BookmarkRenameBinding((FrameLayout) rootView, closeBtn, contentLayout, doneBtn, newEdt, newEdtFlag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
