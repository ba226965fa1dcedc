/*
 * Binds the views of one editor screen layout to typed, final fields so callers can reach each
 * control directly instead of searching the tree. inflate expands the layout without attaching it,
 * optionally adds it to a parent, and then hands the root to bind. bind looks up every required
 * view by resource id in a fixed order and either builds an instance holding all of them or
 * throws, naming the first id it could not find. The layout's FrameLayout root is exposed both
 * through getRoot and through the contentFrame field. Four numbered sets of edit labels, masks,
 * meme buttons, containers, shadows, previews and style edit fields sit beside single controls
 * such as the close, next, photo, refresh and ring buttons.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bratelio.sticker.moudle.maker.ToolDerivativeView;
import com.bratelio.sticker.moudle.maker.photo.StyleEditText;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances are only built by bind, because the constructor is private, so every instance has all
 * of its view fields non-null.
 */
public final class EmotionEditorBinding2 implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; it is the same object as the public
   * contentFrame field.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView animContainer;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final ConstraintLayout bottomPanel;

  @NonNull
  public final FrameLayout bubbleContainer;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView edit1;

  @NonNull
  public final TextView edit2;

  @NonNull
  public final TextView edit3;

  @NonNull
  public final TextView edit4;

  @NonNull
  public final CardView editButton;

  /**
   * The mask, memeButton, memeContainer, memeShadow, preview, edit and editText fields each come
   * in a set numbered 1 to 4, each bound to the id with the matching digit.
   */
  @NonNull
  public final View mask1;

  @NonNull
  public final View mask2;

  @NonNull
  public final View mask3;

  @NonNull
  public final View mask4;

  @NonNull
  public final ImageView memeButton1;

  @NonNull
  public final ImageView memeButton2;

  @NonNull
  public final ImageView memeButton3;

  @NonNull
  public final ImageView memeButton4;

  @NonNull
  public final FrameLayout memeContainer1;

  @NonNull
  public final FrameLayout memeContainer2;

  @NonNull
  public final FrameLayout memeContainer3;

  @NonNull
  public final FrameLayout memeContainer4;

  @NonNull
  public final ImageView memeShadow1;

  @NonNull
  public final ImageView memeShadow2;

  @NonNull
  public final ImageView memeShadow3;

  @NonNull
  public final ImageView memeShadow4;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final CardView photoButton;

  @NonNull
  public final ImageView photoButtonBg;

  @NonNull
  public final SimpleDraweeView preview;

  @NonNull
  public final SimpleDraweeView preview1;

  @NonNull
  public final SimpleDraweeView preview2;

  @NonNull
  public final SimpleDraweeView preview3;

  @NonNull
  public final SimpleDraweeView preview4;

  @NonNull
  public final FrameLayout refreshButton;

  @NonNull
  public final ImageView refreshIcon;

  @NonNull
  public final CardView refreshStateButton;

  @NonNull
  public final ImageView ringButton;

  @NonNull
  public final SimpleDraweeView ringPreview;

  /**
   * Holds the layout root itself rather than a child: bind casts rootView to FrameLayout and
   * passes that one reference both as the root and as this field.
   */
  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final TextView tapItem;

  /**
   * Bound to the id named text, while editText1 to editText4 are bound to text1 to text4.
   */
  @NonNull
  public final StyleEditText editText;

  @NonNull
  public final StyleEditText editText1;

  @NonNull
  public final StyleEditText editText2;

  @NonNull
  public final StyleEditText editText3;

  @NonNull
  public final StyleEditText editText4;

  @NonNull
  public final ConstraintLayout titleArea;

  @NonNull
  public final ToolDerivativeView toolDerivative;

  @NonNull
  public final LinearLayout topContainer;

  /**
   * Only stores its arguments; bind guarantees none is null before calling it, which is what the
   * NonNull annotations on the fields rely on.
   */
  private EmotionEditorBinding2(@NonNull FrameLayout rootView, @NonNull CardView animContainer,
      @NonNull LinearLayout bottomContainer, @NonNull ConstraintLayout bottomPanel,
      @NonNull FrameLayout bubbleContainer, @NonNull ImageView closeButton, @NonNull TextView edit1,
      @NonNull TextView edit2, @NonNull TextView edit3, @NonNull TextView edit4,
      @NonNull CardView editButton, @NonNull View mask1, @NonNull View mask2, @NonNull View mask3,
      @NonNull View mask4, @NonNull ImageView memeButton1, @NonNull ImageView memeButton2,
      @NonNull ImageView memeButton3, @NonNull ImageView memeButton4,
      @NonNull FrameLayout memeContainer1, @NonNull FrameLayout memeContainer2,
      @NonNull FrameLayout memeContainer3, @NonNull FrameLayout memeContainer4,
      @NonNull ImageView memeShadow1, @NonNull ImageView memeShadow2, @NonNull ImageView memeShadow3,
      @NonNull ImageView memeShadow4, @NonNull TextView nextButton, @NonNull CardView photoButton,
      @NonNull ImageView photoButtonBg, @NonNull SimpleDraweeView preview,
      @NonNull SimpleDraweeView preview1, @NonNull SimpleDraweeView preview2,
      @NonNull SimpleDraweeView preview3, @NonNull SimpleDraweeView preview4,
      @NonNull FrameLayout refreshButton, @NonNull ImageView refreshIcon,
      @NonNull CardView refreshStateButton, @NonNull ImageView ringButton,
      @NonNull SimpleDraweeView ringPreview, @NonNull FrameLayout contentFrame,
      @NonNull TextView tapItem, @NonNull StyleEditText editText, @NonNull StyleEditText editText1,
      @NonNull StyleEditText editText2, @NonNull StyleEditText editText3,
      @NonNull StyleEditText editText4, @NonNull ConstraintLayout titleArea,
      @NonNull ToolDerivativeView toolDerivative, @NonNull LinearLayout topContainer) {
    // The root is stored first, but order does not matter here since each assignment is
    // independent.
    this.rootView = rootView;
    this.animContainer = animContainer;
    this.bottomContainer = bottomContainer;
    this.bottomPanel = bottomPanel;
    this.bubbleContainer = bubbleContainer;
    this.closeButton = closeButton;
    this.edit1 = edit1;
    this.edit2 = edit2;
    this.edit3 = edit3;
    this.edit4 = edit4;
    this.editButton = editButton;
    this.mask1 = mask1;
    this.mask2 = mask2;
    this.mask3 = mask3;
    this.mask4 = mask4;
    this.memeButton1 = memeButton1;
    this.memeButton2 = memeButton2;
    this.memeButton3 = memeButton3;
    this.memeButton4 = memeButton4;
    this.memeContainer1 = memeContainer1;
    this.memeContainer2 = memeContainer2;
    this.memeContainer3 = memeContainer3;
    this.memeContainer4 = memeContainer4;
    this.memeShadow1 = memeShadow1;
    this.memeShadow2 = memeShadow2;
    this.memeShadow3 = memeShadow3;
    this.memeShadow4 = memeShadow4;
    this.nextButton = nextButton;
    this.photoButton = photoButton;
    this.photoButtonBg = photoButtonBg;
    this.preview = preview;
    this.preview1 = preview1;
    this.preview2 = preview2;
    this.preview3 = preview3;
    this.preview4 = preview4;
    this.refreshButton = refreshButton;
    this.refreshIcon = refreshIcon;
    this.refreshStateButton = refreshStateButton;
    this.ringButton = ringButton;
    this.ringPreview = ringPreview;
    this.contentFrame = contentFrame;
    this.tapItem = tapItem;
    this.editText = editText;
    this.editText1 = editText1;
    this.editText2 = editText2;
    this.editText3 = editText3;
    this.editText4 = editText4;
    this.titleArea = titleArea;
    this.toolDerivative = toolDerivative;
    this.topContainer = topContainer;
  }

  /**
   * Returns the same FrameLayout that bind received, narrowed from View by the cast in bind.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is then called on it;
   * with false a null parent is accepted and the returned root is left detached.
   */
  @NonNull
  public static EmotionEditorBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the layout's root layout parameters can be resolved against it;
    // attachment is always deferred by passing false here.
    View root = inflater.inflate(com.lokiai.facetoon.R.layout.fragment_emotion_editor, parent, false);
    // Attaching by hand after inflation keeps the inflated root as the value handed to bind,
    // rather than the parent that an attaching inflate would return.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing required view makes bind throw, so inflate either returns a fully bound instance
    // or fails with no partial result.
    return bind(root);
  }

  /**
   * rootView must be a FrameLayout, since it is cast to one further down; any other root type
   * raises a ClassCastException after all preceding lookups succeed.
   */
  @NonNull
  public static EmotionEditorBinding2 bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labeled block, skipping the return at its end and
    // falling through to the throw below with id still holding the id that failed.
    missingId: {
      // Lookups run in this order and stop at the first miss, so only one missing id is ever
      // reported even if several are absent; for example, if anim_container is found but
      // bottom_container is not, id is left as bottom_container and the thrown message names that
      // id.
      id = com.lokiai.facetoon.R.id.anim_container;
      CardView animContainer = ViewBindings.findChildViewById(rootView, id);
      // findChildViewById yields null when no view with the id is found under rootView; the typed
      // local then also relies on the found view being of the declared class.
      if (animContainer == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.bottom_container;
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      // The field bottomPanel is filled from the id bottom_pannel; renaming either side means
      // changing this lookup too.
      id = com.lokiai.facetoon.R.id.bottom_pannel;
      ConstraintLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.bubble_container;
      FrameLayout bubbleContainer = ViewBindings.findChildViewById(rootView, id);
      if (bubbleContainer == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.close_btn;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.edit1;
      TextView edit1 = ViewBindings.findChildViewById(rootView, id);
      if (edit1 == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.edit2;
      TextView edit2 = ViewBindings.findChildViewById(rootView, id);
      if (edit2 == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.edit3;
      TextView edit3 = ViewBindings.findChildViewById(rootView, id);
      if (edit3 == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.edit4;
      TextView edit4 = ViewBindings.findChildViewById(rootView, id);
      if (edit4 == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.edit_button;
      CardView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.mask1;
      View mask1 = ViewBindings.findChildViewById(rootView, id);
      if (mask1 == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.mask2;
      View mask2 = ViewBindings.findChildViewById(rootView, id);
      if (mask2 == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.mask3;
      View mask3 = ViewBindings.findChildViewById(rootView, id);
      if (mask3 == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.mask4;
      View mask4 = ViewBindings.findChildViewById(rootView, id);
      if (mask4 == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.meme_btn1;
      ImageView memeButton1 = ViewBindings.findChildViewById(rootView, id);
      if (memeButton1 == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.meme_btn2;
      ImageView memeButton2 = ViewBindings.findChildViewById(rootView, id);
      if (memeButton2 == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.meme_btn3;
      ImageView memeButton3 = ViewBindings.findChildViewById(rootView, id);
      if (memeButton3 == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.meme_btn4;
      ImageView memeButton4 = ViewBindings.findChildViewById(rootView, id);
      if (memeButton4 == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.meme_container1;
      FrameLayout memeContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (memeContainer1 == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.meme_container2;
      FrameLayout memeContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (memeContainer2 == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.meme_container3;
      FrameLayout memeContainer3 = ViewBindings.findChildViewById(rootView, id);
      if (memeContainer3 == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.meme_container4;
      FrameLayout memeContainer4 = ViewBindings.findChildViewById(rootView, id);
      if (memeContainer4 == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.meme_shadow1;
      ImageView memeShadow1 = ViewBindings.findChildViewById(rootView, id);
      if (memeShadow1 == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.meme_shadow2;
      ImageView memeShadow2 = ViewBindings.findChildViewById(rootView, id);
      if (memeShadow2 == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.meme_shadow3;
      ImageView memeShadow3 = ViewBindings.findChildViewById(rootView, id);
      if (memeShadow3 == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.meme_shadow4;
      ImageView memeShadow4 = ViewBindings.findChildViewById(rootView, id);
      if (memeShadow4 == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.next_btn;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.photo_button;
      CardView photoButton = ViewBindings.findChildViewById(rootView, id);
      if (photoButton == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.photo_button_bg;
      ImageView photoButtonBg = ViewBindings.findChildViewById(rootView, id);
      if (photoButtonBg == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.preview;
      SimpleDraweeView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.preview1;
      SimpleDraweeView preview1 = ViewBindings.findChildViewById(rootView, id);
      if (preview1 == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.preview2;
      SimpleDraweeView preview2 = ViewBindings.findChildViewById(rootView, id);
      if (preview2 == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.preview3;
      SimpleDraweeView preview3 = ViewBindings.findChildViewById(rootView, id);
      if (preview3 == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.preview4;
      SimpleDraweeView preview4 = ViewBindings.findChildViewById(rootView, id);
      if (preview4 == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.refresh_button;
      FrameLayout refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.refresh_icon;
      ImageView refreshIcon = ViewBindings.findChildViewById(rootView, id);
      if (refreshIcon == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.refresh_state_button;
      CardView refreshStateButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshStateButton == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.ring_button;
      ImageView ringButton = ViewBindings.findChildViewById(rootView, id);
      if (ringButton == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.ring_preview;
      SimpleDraweeView ringPreview = ViewBindings.findChildViewById(rootView, id);
      if (ringPreview == null) {
        break missingId;
      }

      // No lookup is made here: the root itself is reused as contentFrame, so this step can never
      // break out of the block, and it sits in the list where an id sorted between ring_preview
      // and tap_item would.
      FrameLayout contentFrame = (FrameLayout) rootView;

      id = com.lokiai.facetoon.R.id.tap_item;
      TextView tapItem = ViewBindings.findChildViewById(rootView, id);
      if (tapItem == null) {
        break missingId;
      }

      // The five style edit fields are looked up from the ids text and text1 to text4.
      id = com.lokiai.facetoon.R.id.text;
      StyleEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.text1;
      StyleEditText editText1 = ViewBindings.findChildViewById(rootView, id);
      if (editText1 == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.text2;
      StyleEditText editText2 = ViewBindings.findChildViewById(rootView, id);
      if (editText2 == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.text3;
      StyleEditText editText3 = ViewBindings.findChildViewById(rootView, id);
      if (editText3 == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.text4;
      StyleEditText editText4 = ViewBindings.findChildViewById(rootView, id);
      if (editText4 == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.title_area;
      ConstraintLayout titleArea = ViewBindings.findChildViewById(rootView, id);
      if (titleArea == null) {
        break missingId;
      }

      // The field toolDerivative is bound to the id tool_derivate, as it stands.
      id = com.lokiai.facetoon.R.id.tool_derivate;
      ToolDerivativeView toolDerivative = ViewBindings.findChildViewById(rootView, id);
      if (toolDerivative == null) {
        break missingId;
      }

      id = com.lokiai.facetoon.R.id.top_container;
      LinearLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded; contentFrame appears twice in the
      // arguments, once as the root and once as the contentFrame field.
      return new EmotionEditorBinding2(contentFrame, animContainer, bottomContainer, bottomPanel,
          bubbleContainer, closeButton, edit1, edit2, edit3, edit4, editButton, mask1, mask2,
          mask3, mask4, memeButton1, memeButton2, memeButton3, memeButton4, memeContainer1,
          memeContainer2, memeContainer3, memeContainer4, memeShadow1, memeShadow2, memeShadow3,
          memeShadow4, nextButton, photoButton, photoButtonBg, preview, preview1, preview2, preview3,
          preview4, refreshButton, refreshIcon, refreshStateButton, ringButton, ringPreview,
          contentFrame, tapItem, editText, editText1, editText2, editText3, editText4, titleArea,
          toolDerivative, topContainer);
    }
    // Turns the numeric id into its full resource name, in the package:type/entry form, so the
    // message reads for example as ending in id/bottom_container rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is surfaced as a NullPointerException carrying the resource name, matching the
    // null that findChildViewById returned for that id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
