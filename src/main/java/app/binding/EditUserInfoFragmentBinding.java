/*
 * Holds typed references to the views of the fragment_edit_user_info layout so callers can reach
 * them without their own lookups. inflate builds the view tree from that layout and hands its root
 * to bind. bind looks up each required child by id in a fixed order, and either builds the binding
 * or throws naming the first id it could not find. Every field is final and set once in the
 * private constructor, so a binding exists only when all views were found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.widgets.CommonTitleView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EditUserInfoFragmentBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; bind casts the view it is given to ConstraintLayout,
   * so any other root type fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final SimpleDraweeView bg;

  /**
   * The name, bio and website inputs each come as a set of three views: a plain background view,
   * the edit text and a hint text view, bound from matching *_bg_input, *_input and
   * *_tips_user_hint ids.
   */
  @NonNull
  public final View bioBgInput;

  @NonNull
  public final AppCompatEditText bioInput;

  @NonNull
  public final AppCompatTextView bioTipsUserHint;

  @NonNull
  public final CommonTitleView commonTitle;

  @NonNull
  public final AppCompatImageView icBgCamera;

  @NonNull
  public final AppCompatImageView icCamera;

  @NonNull
  public final View nameBgInput;

  @NonNull
  public final AppCompatEditText nameInput;

  @NonNull
  public final AppCompatTextView nameTipsUserHint;

  @NonNull
  public final View websiteBgInput;

  @NonNull
  public final AppCompatEditText websiteInput;

  @NonNull
  public final AppCompatTextView websiteTipsUserHint;

  /**
   * Private, so instances come only from bind, after every argument has been checked non-null.
   */
  private EditUserInfoFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView avatar, @NonNull SimpleDraweeView bg, @NonNull View bioBgInput,
      @NonNull AppCompatEditText bioInput, @NonNull AppCompatTextView bioTipsUserHint,
      @NonNull CommonTitleView commonTitle, @NonNull AppCompatImageView icBgCamera,
      @NonNull AppCompatImageView icCamera, @NonNull View nameBgInput,
      @NonNull AppCompatEditText nameInput, @NonNull AppCompatTextView nameTipsUserHint,
      @NonNull View websiteBgInput, @NonNull AppCompatEditText websiteInput,
      @NonNull AppCompatTextView websiteTipsUserHint) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.bg = bg;
    this.bioBgInput = bioBgInput;
    this.bioInput = bioInput;
    this.bioTipsUserHint = bioTipsUserHint;
    this.commonTitle = commonTitle;
    this.icBgCamera = icBgCamera;
    this.icCamera = icCamera;
    this.nameBgInput = nameBgInput;
    this.nameInput = nameInput;
    this.nameTipsUserHint = nameTipsUserHint;
    this.websiteBgInput = websiteBgInput;
    this.websiteInput = websiteInput;
    this.websiteTipsUserHint = websiteTipsUserHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false); with no parent, the inflater has nothing to build
   * layout params from, so the root's layout attributes in the XML are not applied.
   */
  @NonNull
  public static EditUserInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditUserInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so the root gets layout params that fit it; attaching
    // is done by hand below, so when attachToParent is true the parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_edit_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child view throws only after the root has already
    // been added to the parent.
    return bind(root);
  }

  @NonNull
  public static EditUserInfoFragmentBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error below.
    int id;
    // A failed lookup jumps straight past the return to the error path with id still set; reaching
    // the return means all fourteen views were found.
    missingId: {
      // id is set before each lookup so it names the view being sought if that lookup returns
      // null; if avatar is found but bg is not, the block exits with id equal to R.id.bg.
      id = R.id.avatar;
      SimpleDraweeView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.bg;
      SimpleDraweeView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.bio_bg_input;
      View bioBgInput = ViewBindings.findChildViewById(rootView, id);
      if (bioBgInput == null) {
        break missingId;
      }

      id = R.id.bio_input;
      AppCompatEditText bioInput = ViewBindings.findChildViewById(rootView, id);
      if (bioInput == null) {
        break missingId;
      }

      id = R.id.bio_tips_user_hint;
      AppCompatTextView bioTipsUserHint = ViewBindings.findChildViewById(rootView, id);
      if (bioTipsUserHint == null) {
        break missingId;
      }

      id = R.id.common_title;
      CommonTitleView commonTitle = ViewBindings.findChildViewById(rootView, id);
      if (commonTitle == null) {
        break missingId;
      }

      id = R.id.ic_bg_camera;
      AppCompatImageView icBgCamera = ViewBindings.findChildViewById(rootView, id);
      if (icBgCamera == null) {
        break missingId;
      }

      id = R.id.ic_camera;
      AppCompatImageView icCamera = ViewBindings.findChildViewById(rootView, id);
      if (icCamera == null) {
        break missingId;
      }

      id = R.id.name_bg_input;
      View nameBgInput = ViewBindings.findChildViewById(rootView, id);
      if (nameBgInput == null) {
        break missingId;
      }

      id = R.id.name_input;
      AppCompatEditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.name_tips_user_hint;
      AppCompatTextView nameTipsUserHint = ViewBindings.findChildViewById(rootView, id);
      if (nameTipsUserHint == null) {
        break missingId;
      }

      id = R.id.website_bg_input;
      View websiteBgInput = ViewBindings.findChildViewById(rootView, id);
      if (websiteBgInput == null) {
        break missingId;
      }

      id = R.id.website_input;
      AppCompatEditText websiteInput = ViewBindings.findChildViewById(rootView, id);
      if (websiteInput == null) {
        break missingId;
      }

      id = R.id.website_tips_user_hint;
      AppCompatTextView websiteTipsUserHint = ViewBindings.findChildViewById(rootView, id);
      if (websiteTipsUserHint == null) {
        break missingId;
      }

      return new EditUserInfoFragmentBinding((ConstraintLayout) rootView, avatar, bg, bioBgInput,
          bioInput, bioTipsUserHint, commonTitle, icBgCamera, icCamera, nameBgInput, nameInput,
          nameTipsUserHint, websiteBgInput, websiteInput, websiteTipsUserHint);
    }
    // Converts the int id into its resource name for a readable message; since checks run in
    // declaration order, only the first missing view is reported even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
