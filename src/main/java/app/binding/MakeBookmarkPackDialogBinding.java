/*
 * Wraps the views of the make-pack dialog layout, rooted at a FrameLayout, so callers get typed
 * access to its controls. The inflate method builds the view tree from dialog_bookmark_make_pack
 * and hands it to bind. bind resolves the nine child ids in turn and either returns a complete
 * binding or throws for the first absent id. No view is optional, so a returned binding never
 * holds a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrolin.uikit.widget.ITextView;
import com.lokiai.facetoon.R;

public final class MakeBookmarkPackDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout allowSearchContainer;

  @NonNull
  public final SwitchCompat allowSearchSwitch;

  @NonNull
  public final FrameLayout backBtn;

  @NonNull
  public final TextView editTextRedStar;

  @NonNull
  public final CardView makeBtn;

  @NonNull
  public final EditText packNameEditText;

  @NonNull
  public final CheckBox topCheck;

  @NonNull
  public final LinearLayout tosContainer;

  /**
   * Typed as the uikit ITextView, so the view carrying tos_tip must be that class or a subclass. A
   * plain TextView there makes the lookup's assignment throw ClassCastException.
   */
  @NonNull
  public final ITextView tosTip;

  private MakeBookmarkPackDialogBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout allowSearchContainer, @NonNull SwitchCompat allowSearchSwitch,
      @NonNull FrameLayout backBtn, @NonNull TextView editTextRedStar,
      @NonNull CardView makeBtn, @NonNull EditText packNameEditText,
      @NonNull CheckBox topCheck, @NonNull LinearLayout tosContainer,
      @NonNull ITextView tosTip) {
    this.rootView = rootView;
    this.allowSearchContainer = allowSearchContainer;
    this.allowSearchSwitch = allowSearchSwitch;
    this.backBtn = backBtn;
    this.editTextRedStar = editTextRedStar;
    this.makeBtn = makeBtn;
    this.packNameEditText = packNameEditText;
    this.topCheck = topCheck;
    this.tosContainer = tosContainer;
    this.tosTip = tosTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MakeBookmarkPackDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to inflate with attachToRoot false, so the root gets layout params
    // generated from the parent without being added to it yet.
    View root = inflater.inflate(R.layout.dialog_bookmark_make_pack, parent, false);
    // When attachToParent is true, parent must be non-null despite @Nullable, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MakeBookmarkPackDialogBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in "id".
    int id;
    // Each lookup overwrites id before it runs, so the value left when control breaks out is the
    // id that came back null.
    missingId: {
      id = R.id.allow_search_container;
      LinearLayout allowSearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (allowSearchContainer == null) {
        break missingId;
      }

      id = R.id.allow_search_switch;
      SwitchCompat allowSearchSwitch = ViewBindings.findChildViewById(rootView, id);
      if (allowSearchSwitch == null) {
        break missingId;
      }

      id = R.id.back_btn;
      FrameLayout backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.edit_text_red_star;
      TextView editTextRedStar = ViewBindings.findChildViewById(rootView, id);
      if (editTextRedStar == null) {
        break missingId;
      }

      id = R.id.make_btn;
      CardView makeBtn = ViewBindings.findChildViewById(rootView, id);
      if (makeBtn == null) {
        break missingId;
      }

      id = R.id.pack_name_edit_text;
      EditText packNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (packNameEditText == null) {
        break missingId;
      }

      id = R.id.top_check;
      CheckBox topCheck = ViewBindings.findChildViewById(rootView, id);
      if (topCheck == null) {
        break missingId;
      }

      id = R.id.tos_container;
      LinearLayout tosContainer = ViewBindings.findChildViewById(rootView, id);
      if (tosContainer == null) {
        break missingId;
      }

      id = R.id.tos_tip;
      ITextView tosTip = ViewBindings.findChildViewById(rootView, id);
      if (tosTip == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all nine lookups pass, and it throws
      // ClassCastException if the root has another type.
      return new MakeBookmarkPackDialogBinding((FrameLayout) rootView, allowSearchContainer,
          allowSearchSwitch, backBtn, editTextRedStar, makeBtn, packNameEditText, topCheck,
          tosContainer, tosTip);
    }
    // The message names the resource, as in package:id/top_check when the checkbox is missing,
    // rather than the bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
