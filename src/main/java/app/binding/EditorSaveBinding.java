/*
 * Binds the fragment_editor_save layout, whose root is a ConstraintLayout, to twenty-five typed
 * public fields: image previews, a RecyclerView, the tag views, a switch and several cards, frames
 * and texts. inflate builds the tree without attaching it, adds it to the parent only on request,
 * then hands the root to bind. bind resolves every required child by id in a fixed order, stops at
 * the first one absent and throws naming it. Each field is final and set once by the private
 * constructor, so a binding keeps pointing at the tree that was passed to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.internal.FlowLayout;
import com.lokiai.facetoon.R;

/**
 * Implements ViewBinding only through getRoot. Every child reference is exposed as a public final
 * field.
 */
public final class EditorSaveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final RelativeLayout addTagContainer;

  @NonNull
  public final TextView addTagText;

  /**
   * backButton is filled from the back_btn id, so the field name and the layout id differ; keep
   * that pairing in bind when renaming either side.
   */
  @NonNull
  public final LinearLayout backButton;

  @NonNull
  public final ConstraintLayout bottomContent;

  @NonNull
  public final FrameLayout bottomFunction;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final FrameLayout doubleContainer;

  /**
   * bind requires the single, double and multi container views all at once, so the layout must
   * define every one of them or binding fails.
   */
  @NonNull
  public final SimpleDraweeView doublePreview1;

  @NonNull
  public final SimpleDraweeView doublePreview2;

  @NonNull
  public final LinearLayout llBottomAction;

  @NonNull
  public final FrameLayout multiContainer;

  @NonNull
  public final RecyclerView multiRv;

  @NonNull
  public final SwitchCompat publicSwitch;

  @NonNull
  public final TextView publish;

  @NonNull
  public final TextView publishSubtitle;

  @NonNull
  public final CardView saveBtn;

  @NonNull
  public final LinearLayout saveBtnArea;

  @NonNull
  public final TextView saveBtnText;

  /**
   * telraTor is filled from the save_to_pack id and telraTorText from save_to_pack_text. Their
   * names do not follow the ids, so trace these two views by id.
   */
  @NonNull
  public final MaterialCardView telraTor;

  @NonNull
  public final TextView telraTorText;

  @NonNull
  public final FrameLayout sendParent;

  @NonNull
  public final FrameLayout singleContainer;

  @NonNull
  public final SimpleDraweeView singlePreview;

  @NonNull
  public final ImageView tagAddBtn;

  /**
   * tagContainer is typed as the Material library's FlowLayout. A view of another class under
   * tag_container throws ClassCastException in bind instead of the missing-view error.
   */
  @NonNull
  public final FlowLayout tagContainer;

  /**
   * Takes the root and each resolved child in the same order bind looks them up. Being private, it
   * is reached only from bind after every null check has passed.
   */
  private EditorSaveBinding(@NonNull ConstraintLayout root,
      @NonNull RelativeLayout addTagContainer, @NonNull TextView addTagText,
      @NonNull LinearLayout backButton, @NonNull ConstraintLayout bottomContent,
      @NonNull FrameLayout bottomFunction, @NonNull LinearLayout contentLayout,
      @NonNull FrameLayout doubleContainer, @NonNull SimpleDraweeView doublePreview1,
      @NonNull SimpleDraweeView doublePreview2, @NonNull LinearLayout llBottomAction,
      @NonNull FrameLayout multiContainer, @NonNull RecyclerView multiRv,
      @NonNull SwitchCompat publicSwitch, @NonNull TextView publish,
      @NonNull TextView publishSubtitle, @NonNull CardView saveBtn,
      @NonNull LinearLayout saveBtnArea, @NonNull TextView saveBtnText,
      @NonNull MaterialCardView telraTor, @NonNull TextView telraTorText,
      @NonNull FrameLayout sendParent, @NonNull FrameLayout singleContainer,
      @NonNull SimpleDraweeView singlePreview, @NonNull ImageView tagAddBtn,
      @NonNull FlowLayout tagContainer) {
    this.root = root;
    this.addTagContainer = addTagContainer;
    this.addTagText = addTagText;
    this.backButton = backButton;
    this.bottomContent = bottomContent;
    this.bottomFunction = bottomFunction;
    this.contentLayout = contentLayout;
    this.doubleContainer = doubleContainer;
    this.doublePreview1 = doublePreview1;
    this.doublePreview2 = doublePreview2;
    this.llBottomAction = llBottomAction;
    this.multiContainer = multiContainer;
    this.multiRv = multiRv;
    this.publicSwitch = publicSwitch;
    this.publish = publish;
    this.publishSubtitle = publishSubtitle;
    this.saveBtn = saveBtn;
    this.saveBtnArea = saveBtnArea;
    this.saveBtnText = saveBtnText;
    this.telraTor = telraTor;
    this.telraTorText = telraTorText;
    this.sendParent = sendParent;
    this.singleContainer = singleContainer;
    this.singlePreview = singlePreview;
    this.tagAddBtn = tagAddBtn;
    this.tagContainer = tagContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static EditorSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and attaches manually afterwards, so bind always receives the
    // layout's own root view rather than the parent.
    View root = inflater.inflate(R.layout.fragment_editor_save, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditorSaveBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // A failed lookup breaks out of the labeled block straight to the throw below, skipping the
    // return. id still holds the id that was not found.
    missingId: {
      // Lookups run in this fixed order and the first absent view ends the search. For example, if
      // both add_tag_text and publish are absent, the break happens at add_tag_text, so only that
      // id is reported.
      id = R.id.add_tag_container;
      RelativeLayout addTagContainer = ViewBindings.findChildViewById(rootView, id);
      if (addTagContainer == null) {
        break missingId;
      }

      id = R.id.add_tag_text;
      TextView addTagText = ViewBindings.findChildViewById(rootView, id);
      if (addTagText == null) {
        break missingId;
      }

      id = R.id.back_btn;
      LinearLayout backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottom_content;
      ConstraintLayout bottomContent = ViewBindings.findChildViewById(rootView, id);
      if (bottomContent == null) {
        break missingId;
      }

      id = R.id.bottom_function;
      FrameLayout bottomFunction = ViewBindings.findChildViewById(rootView, id);
      if (bottomFunction == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.double_container;
      FrameLayout doubleContainer = ViewBindings.findChildViewById(rootView, id);
      if (doubleContainer == null) {
        break missingId;
      }

      id = R.id.double_preview1;
      SimpleDraweeView doublePreview1 = ViewBindings.findChildViewById(rootView, id);
      if (doublePreview1 == null) {
        break missingId;
      }

      id = R.id.double_preview2;
      SimpleDraweeView doublePreview2 = ViewBindings.findChildViewById(rootView, id);
      if (doublePreview2 == null) {
        break missingId;
      }

      id = R.id.ll_bottom_action;
      LinearLayout llBottomAction = ViewBindings.findChildViewById(rootView, id);
      if (llBottomAction == null) {
        break missingId;
      }

      id = R.id.multi_container;
      FrameLayout multiContainer = ViewBindings.findChildViewById(rootView, id);
      if (multiContainer == null) {
        break missingId;
      }

      id = R.id.multi_rv;
      RecyclerView multiRv = ViewBindings.findChildViewById(rootView, id);
      if (multiRv == null) {
        break missingId;
      }

      id = R.id.public_switch;
      SwitchCompat publicSwitch = ViewBindings.findChildViewById(rootView, id);
      if (publicSwitch == null) {
        break missingId;
      }

      id = R.id.publish;
      TextView publish = ViewBindings.findChildViewById(rootView, id);
      if (publish == null) {
        break missingId;
      }

      id = R.id.publish_subtitle;
      TextView publishSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (publishSubtitle == null) {
        break missingId;
      }

      id = R.id.save_btn;
      CardView saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.save_btn_area;
      LinearLayout saveBtnArea = ViewBindings.findChildViewById(rootView, id);
      if (saveBtnArea == null) {
        break missingId;
      }

      id = R.id.save_btn_text;
      TextView saveBtnText = ViewBindings.findChildViewById(rootView, id);
      if (saveBtnText == null) {
        break missingId;
      }

      id = R.id.save_to_pack;
      MaterialCardView telraTor = ViewBindings.findChildViewById(rootView, id);
      if (telraTor == null) {
        break missingId;
      }

      id = R.id.save_to_pack_text;
      TextView telraTorText = ViewBindings.findChildViewById(rootView, id);
      if (telraTorText == null) {
        break missingId;
      }

      id = R.id.send_parent;
      FrameLayout sendParent = ViewBindings.findChildViewById(rootView, id);
      if (sendParent == null) {
        break missingId;
      }

      id = R.id.single_container;
      FrameLayout singleContainer = ViewBindings.findChildViewById(rootView, id);
      if (singleContainer == null) {
        break missingId;
      }

      id = R.id.single_preview;
      SimpleDraweeView singlePreview = ViewBindings.findChildViewById(rootView, id);
      if (singlePreview == null) {
        break missingId;
      }

      id = R.id.tag_add_btn;
      ImageView tagAddBtn = ViewBindings.findChildViewById(rootView, id);
      if (tagAddBtn == null) {
        break missingId;
      }

      // This is the last lookup. Once tag_container is found, every required local is non-null and
      // the constructor can run.
      id = R.id.tag_container;
      FlowLayout tagContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagContainer == null) {
        break missingId;
      }

      // The cast requires the layout's top-level view to be a ConstraintLayout, the type getRoot
      // returns. Any other root type throws ClassCastException here.
      return new EditorSaveBinding((ConstraintLayout) rootView, addTagContainer, addTagText,
          backButton, bottomContent, bottomFunction, contentLayout, doubleContainer, doublePreview1,
          doublePreview2, llBottomAction, multiContainer, multiRv, publicSwitch, publish,
          publishSubtitle, saveBtn, saveBtnArea, saveBtnText, telraTor, telraTorText, sendParent,
          singleContainer, singlePreview, tagAddBtn, tagContainer);
    }
    // getResourceName turns the saved id into a full name of the form package:id/entry. For
    // example, an absent double_preview2 gives a message ending in id/double_preview2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
