package binding;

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
import com.bratelio.sticker.moudle.maker.photo.StyleEditText;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lokiai.facetoon.R;

/**
 * Views of the emotion maker page: four emotion previews with their captions and edit, mask and meme controls, the ring preview, the fly-in animation and the action buttons.
 */
public final class EmotionEditorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayout actionContainer;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final FrameLayout bubble;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final TextView edit1;

  @NonNull
  public final TextView edit2;

  @NonNull
  public final TextView edit3;

  @NonNull
  public final TextView edit4;

  @NonNull
  public final View extraView;

  @NonNull
  public final FrameLayout flyContainer;

  @NonNull
  public final SimpleDraweeView flyImage;

  @NonNull
  public final StyleEditText flyText;

  @NonNull
  public final View mask1;

  @NonNull
  public final View mask2;

  @NonNull
  public final View mask3;

  @NonNull
  public final View mask4;

  @NonNull
  public final ImageView memeBtn1;

  @NonNull
  public final ImageView memeBtn2;

  @NonNull
  public final ImageView memeBtn3;

  @NonNull
  public final ImageView memeBtn4;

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
  public final TextView nextBtn;

  @NonNull
  public final FrameLayout photoBtn;

  @NonNull
  public final SimpleDraweeView preview1;

  @NonNull
  public final SimpleDraweeView preview2;

  @NonNull
  public final SimpleDraweeView preview3;

  @NonNull
  public final SimpleDraweeView preview4;

  @NonNull
  public final FrameLayout randomBtn;

  @NonNull
  public final ImageView randomIcon;

  @NonNull
  public final FrameLayout ringBtn;

  @NonNull
  public final SimpleDraweeView ringPreview;

  @NonNull
  public final FrameLayout ringPreviewFrame;

  @NonNull
  public final StyleEditText text1;

  @NonNull
  public final StyleEditText text2;

  @NonNull
  public final StyleEditText text3;

  @NonNull
  public final StyleEditText text4;

  private EmotionEditorBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout rootLayout, @NonNull LinearLayout actionContainer, @NonNull ImageView backBtn, @NonNull LinearLayout bottomContainer, @NonNull FrameLayout bubble, @NonNull FrameLayout contentContainer, @NonNull TextView edit1, @NonNull TextView edit2, @NonNull TextView edit3, @NonNull TextView edit4, @NonNull View extraView, @NonNull FrameLayout flyContainer, @NonNull SimpleDraweeView flyImage, @NonNull StyleEditText flyText, @NonNull View mask1, @NonNull View mask2, @NonNull View mask3, @NonNull View mask4, @NonNull ImageView memeBtn1, @NonNull ImageView memeBtn2, @NonNull ImageView memeBtn3, @NonNull ImageView memeBtn4, @NonNull FrameLayout memeContainer1, @NonNull FrameLayout memeContainer2, @NonNull FrameLayout memeContainer3, @NonNull FrameLayout memeContainer4, @NonNull ImageView memeShadow1, @NonNull ImageView memeShadow2, @NonNull ImageView memeShadow3, @NonNull ImageView memeShadow4, @NonNull TextView nextBtn, @NonNull FrameLayout photoBtn, @NonNull SimpleDraweeView preview1, @NonNull SimpleDraweeView preview2, @NonNull SimpleDraweeView preview3, @NonNull SimpleDraweeView preview4, @NonNull FrameLayout randomBtn, @NonNull ImageView randomIcon, @NonNull FrameLayout ringBtn, @NonNull SimpleDraweeView ringPreview, @NonNull FrameLayout ringPreviewFrame, @NonNull StyleEditText text1, @NonNull StyleEditText text2, @NonNull StyleEditText text3, @NonNull StyleEditText text4) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.actionContainer = actionContainer;
    this.backBtn = backBtn;
    this.bottomContainer = bottomContainer;
    this.bubble = bubble;
    this.contentContainer = contentContainer;
    this.edit1 = edit1;
    this.edit2 = edit2;
    this.edit3 = edit3;
    this.edit4 = edit4;
    this.extraView = extraView;
    this.flyContainer = flyContainer;
    this.flyImage = flyImage;
    this.flyText = flyText;
    this.mask1 = mask1;
    this.mask2 = mask2;
    this.mask3 = mask3;
    this.mask4 = mask4;
    this.memeBtn1 = memeBtn1;
    this.memeBtn2 = memeBtn2;
    this.memeBtn3 = memeBtn3;
    this.memeBtn4 = memeBtn4;
    this.memeContainer1 = memeContainer1;
    this.memeContainer2 = memeContainer2;
    this.memeContainer3 = memeContainer3;
    this.memeContainer4 = memeContainer4;
    this.memeShadow1 = memeShadow1;
    this.memeShadow2 = memeShadow2;
    this.memeShadow3 = memeShadow3;
    this.memeShadow4 = memeShadow4;
    this.nextBtn = nextBtn;
    this.photoBtn = photoBtn;
    this.preview1 = preview1;
    this.preview2 = preview2;
    this.preview3 = preview3;
    this.preview4 = preview4;
    this.randomBtn = randomBtn;
    this.randomIcon = randomIcon;
    this.ringBtn = ringBtn;
    this.ringPreview = ringPreview;
    this.ringPreviewFrame = ringPreviewFrame;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmotionEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmotionEditorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_emotion_maker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmotionEditorBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.action_container;
      LinearLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.bottom_container;
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.bubble;
      FrameLayout bubble = ViewBindings.findChildViewById(rootView, id);
      if (bubble == null) {
        break missingId;
      }

      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.edit1;
      TextView edit1 = ViewBindings.findChildViewById(rootView, id);
      if (edit1 == null) {
        break missingId;
      }

      id = R.id.edit2;
      TextView edit2 = ViewBindings.findChildViewById(rootView, id);
      if (edit2 == null) {
        break missingId;
      }

      id = R.id.edit3;
      TextView edit3 = ViewBindings.findChildViewById(rootView, id);
      if (edit3 == null) {
        break missingId;
      }

      id = R.id.edit4;
      TextView edit4 = ViewBindings.findChildViewById(rootView, id);
      if (edit4 == null) {
        break missingId;
      }

      id = R.id.extra_view;
      View extraView = ViewBindings.findChildViewById(rootView, id);
      if (extraView == null) {
        break missingId;
      }

      id = R.id.fly_container;
      FrameLayout flyContainer = ViewBindings.findChildViewById(rootView, id);
      if (flyContainer == null) {
        break missingId;
      }

      id = R.id.fly_image;
      SimpleDraweeView flyImage = ViewBindings.findChildViewById(rootView, id);
      if (flyImage == null) {
        break missingId;
      }

      id = R.id.fly_text;
      StyleEditText flyText = ViewBindings.findChildViewById(rootView, id);
      if (flyText == null) {
        break missingId;
      }

      id = R.id.mask1;
      View mask1 = ViewBindings.findChildViewById(rootView, id);
      if (mask1 == null) {
        break missingId;
      }

      id = R.id.mask2;
      View mask2 = ViewBindings.findChildViewById(rootView, id);
      if (mask2 == null) {
        break missingId;
      }

      id = R.id.mask3;
      View mask3 = ViewBindings.findChildViewById(rootView, id);
      if (mask3 == null) {
        break missingId;
      }

      id = R.id.mask4;
      View mask4 = ViewBindings.findChildViewById(rootView, id);
      if (mask4 == null) {
        break missingId;
      }

      id = R.id.meme_btn1;
      ImageView memeBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (memeBtn1 == null) {
        break missingId;
      }

      id = R.id.meme_btn2;
      ImageView memeBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (memeBtn2 == null) {
        break missingId;
      }

      id = R.id.meme_btn3;
      ImageView memeBtn3 = ViewBindings.findChildViewById(rootView, id);
      if (memeBtn3 == null) {
        break missingId;
      }

      id = R.id.meme_btn4;
      ImageView memeBtn4 = ViewBindings.findChildViewById(rootView, id);
      if (memeBtn4 == null) {
        break missingId;
      }

      id = R.id.meme_container1;
      FrameLayout memeContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (memeContainer1 == null) {
        break missingId;
      }

      id = R.id.meme_container2;
      FrameLayout memeContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (memeContainer2 == null) {
        break missingId;
      }

      id = R.id.meme_container3;
      FrameLayout memeContainer3 = ViewBindings.findChildViewById(rootView, id);
      if (memeContainer3 == null) {
        break missingId;
      }

      id = R.id.meme_container4;
      FrameLayout memeContainer4 = ViewBindings.findChildViewById(rootView, id);
      if (memeContainer4 == null) {
        break missingId;
      }

      id = R.id.meme_shadow1;
      ImageView memeShadow1 = ViewBindings.findChildViewById(rootView, id);
      if (memeShadow1 == null) {
        break missingId;
      }

      id = R.id.meme_shadow2;
      ImageView memeShadow2 = ViewBindings.findChildViewById(rootView, id);
      if (memeShadow2 == null) {
        break missingId;
      }

      id = R.id.meme_shadow3;
      ImageView memeShadow3 = ViewBindings.findChildViewById(rootView, id);
      if (memeShadow3 == null) {
        break missingId;
      }

      id = R.id.meme_shadow4;
      ImageView memeShadow4 = ViewBindings.findChildViewById(rootView, id);
      if (memeShadow4 == null) {
        break missingId;
      }

      id = R.id.next_btn;
      TextView nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.photo_btn;
      FrameLayout photoBtn = ViewBindings.findChildViewById(rootView, id);
      if (photoBtn == null) {
        break missingId;
      }

      id = R.id.preview1;
      SimpleDraweeView preview1 = ViewBindings.findChildViewById(rootView, id);
      if (preview1 == null) {
        break missingId;
      }

      id = R.id.preview2;
      SimpleDraweeView preview2 = ViewBindings.findChildViewById(rootView, id);
      if (preview2 == null) {
        break missingId;
      }

      id = R.id.preview3;
      SimpleDraweeView preview3 = ViewBindings.findChildViewById(rootView, id);
      if (preview3 == null) {
        break missingId;
      }

      id = R.id.preview4;
      SimpleDraweeView preview4 = ViewBindings.findChildViewById(rootView, id);
      if (preview4 == null) {
        break missingId;
      }

      id = R.id.random_btn;
      FrameLayout randomBtn = ViewBindings.findChildViewById(rootView, id);
      if (randomBtn == null) {
        break missingId;
      }

      id = R.id.random_icon;
      ImageView randomIcon = ViewBindings.findChildViewById(rootView, id);
      if (randomIcon == null) {
        break missingId;
      }

      id = R.id.ring_btn;
      FrameLayout ringBtn = ViewBindings.findChildViewById(rootView, id);
      if (ringBtn == null) {
        break missingId;
      }

      id = R.id.ring_preview;
      SimpleDraweeView ringPreview = ViewBindings.findChildViewById(rootView, id);
      if (ringPreview == null) {
        break missingId;
      }

      id = R.id.ring_preview_frame;
      FrameLayout ringPreviewFrame = ViewBindings.findChildViewById(rootView, id);
      if (ringPreviewFrame == null) {
        break missingId;
      }

      id = R.id.text1;
      StyleEditText text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      StyleEditText text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      StyleEditText text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text4;
      StyleEditText text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      return new EmotionEditorBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView, actionContainer, backBtn, bottomContainer, bubble, contentContainer, edit1, edit2, edit3, edit4, extraView, flyContainer, flyImage, flyText, mask1, mask2, mask3, mask4, memeBtn1, memeBtn2, memeBtn3, memeBtn4, memeContainer1, memeContainer2, memeContainer3, memeContainer4, memeShadow1, memeShadow2, memeShadow3, memeShadow4, nextBtn, photoBtn, preview1, preview2, preview3, preview4, randomBtn, randomIcon, ringBtn, ringPreview, ringPreviewFrame, text1, text2, text3, text4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
