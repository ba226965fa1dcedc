/*
 * Binds the fragment_anim_maker layout to a holder of 31 typed child views plus its
 * ConstraintLayout root. inflate builds the view tree and passes the root to bind. bind looks up
 * every child by id in a fixed order and stops at the first one that is absent, throwing with that
 * id's resource name. Only when all 31 are found is the holder built. Callers then read the
 * children through the public final fields and the root through getRoot.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrolin.uikit.widget.loading.LoadingView;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.moudle.maker.ToolDerivativeView;
import com.bratelio.sticker.widgets.photoeditor.DrawView;

/**
 * Instances exist only through bind, so holding one means every listed view was present beneath
 * the root when bind ran.
 */
public final class FragmentRalmeLixBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout adArea;

  @NonNull
  public final ImageView adBadge;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final LoadingView adLoading;

  @NonNull
  public final FrameLayout adPlaceholder;

  @NonNull
  public final ImageView backgroundView;

  @NonNull
  public final FrameLayout bottomContainer;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final CoordinatorLayout bottomSheetContainer;

  @NonNull
  public final FrameLayout bottomSheetFragment;

  @NonNull
  public final TextView btnDone;

  @NonNull
  public final FrameLayout clickContainer;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final DrawView drawView;

  @NonNull
  public final FrameLayout editorContainer;

  @NonNull
  public final FrameLayout editorContainerParent;

  @NonNull
  public final ConstraintLayout flTitleBar;

  @NonNull
  public final FrameLayout fragmentColorFontText;

  @NonNull
  public final AppCompatImageView ivBottomMask;

  @NonNull
  public final AppCompatImageView ivTitleMask;

  @NonNull
  public final LinearLayout llTitleBar;

  @NonNull
  public final ToolDerivativeView makeChoose;

  @NonNull
  public final SimpleDraweeView preview;

  @NonNull
  public final LoadingView previewLoading;

  @NonNull
  public final TextView toolAddImageView;

  @NonNull
  public final TextView toolAddTextView;

  @NonNull
  public final TextView toolBackgroundView;

  @NonNull
  public final TextView toolEmojiView;

  @NonNull
  public final TextView toolGifStickerView;

  @NonNull
  public final TextView toolStickerView;

  /**
   * Parameter order matches both the field order and the lookup order in bind. Many parameters
   * share a type (FrameLayout, TextView, ImageView, LoadingView), so swapping two of them in the
   * call still compiles but binds the wrong views. Keep the signature and the call in bind
   * aligned.
   */
  private FragmentRalmeLixBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout adArea,
      @NonNull ImageView adBadge, @NonNull FrameLayout adContainer, @NonNull LoadingView adLoading,
      @NonNull FrameLayout adPlaceholder, @NonNull ImageView backgroundView,
      @NonNull FrameLayout bottomContainer, @NonNull LinearLayout bottomSheet,
      @NonNull CoordinatorLayout bottomSheetContainer, @NonNull FrameLayout bottomSheetFragment,
      @NonNull TextView btnDone, @NonNull FrameLayout clickContainer,
      @NonNull ImageView closeBtn, @NonNull LinearLayout contentContainer,
      @NonNull DrawView drawView, @NonNull FrameLayout editorContainer,
      @NonNull FrameLayout editorContainerParent, @NonNull ConstraintLayout flTitleBar,
      @NonNull FrameLayout fragmentColorFontText, @NonNull AppCompatImageView ivBottomMask,
      @NonNull AppCompatImageView ivTitleMask, @NonNull LinearLayout llTitleBar,
      @NonNull ToolDerivativeView makeChoose, @NonNull SimpleDraweeView preview,
      @NonNull LoadingView previewLoading, @NonNull TextView toolAddImageView,
      @NonNull TextView toolAddTextView, @NonNull TextView toolBackgroundView,
      @NonNull TextView toolEmojiView, @NonNull TextView toolGifStickerView,
      @NonNull TextView toolStickerView) {
    this.rootView = rootView;
    this.adArea = adArea;
    this.adBadge = adBadge;
    this.adContainer = adContainer;
    this.adLoading = adLoading;
    this.adPlaceholder = adPlaceholder;
    this.backgroundView = backgroundView;
    this.bottomContainer = bottomContainer;
    this.bottomSheet = bottomSheet;
    this.bottomSheetContainer = bottomSheetContainer;
    this.bottomSheetFragment = bottomSheetFragment;
    this.btnDone = btnDone;
    this.clickContainer = clickContainer;
    this.closeBtn = closeBtn;
    this.contentContainer = contentContainer;
    this.drawView = drawView;
    this.editorContainer = editorContainer;
    this.editorContainerParent = editorContainerParent;
    this.flTitleBar = flTitleBar;
    this.fragmentColorFontText = fragmentColorFontText;
    this.ivBottomMask = ivBottomMask;
    this.ivTitleMask = ivTitleMask;
    this.llTitleBar = llTitleBar;
    this.makeChoose = makeChoose;
    this.preview = preview;
    this.previewLoading = previewLoading;
    this.toolAddImageView = toolAddImageView;
    this.toolAddTextView = toolAddTextView;
    this.toolBackgroundView = toolBackgroundView;
    this.toolEmojiView = toolEmojiView;
    this.toolGifStickerView = toolGifStickerView;
    this.toolStickerView = toolStickerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists, so callers without a parent must pass null and false
   * themselves. The root is inflated with attachToRoot false, so parent only lends LayoutParams.
   * addView runs only when attachToParent is true, and that case requires a non-null parent.
   */
  @NonNull
  public static FragmentRalmeLixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_anim_maker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRalmeLixBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each step sets id before its lookup, so on a break the code after the block reads the id
    // that failed. Moving an assignment below its lookup would report the previous id instead.
    missingId: {
      id = R.id.ad_area;
      // findChildViewById searches the views under rootView, not rootView itself, and returns null
      // when nothing there has the id.
      ConstraintLayout adArea = ViewBindings.findChildViewById(rootView, id);
      if (adArea == null) {
        break missingId;
      }

      id = R.id.ad_badge;
      // The result is cast to the declared type on assignment. A view that has this id but a
      // different class therefore throws ClassCastException here, instead of taking the
      // missing-view path.
      ImageView adBadge = ViewBindings.findChildViewById(rootView, id);
      if (adBadge == null) {
        break missingId;
      }

      id = R.id.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.ad_loading;
      LoadingView adLoading = ViewBindings.findChildViewById(rootView, id);
      if (adLoading == null) {
        break missingId;
      }

      id = R.id.ad_placeholder;
      FrameLayout adPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (adPlaceholder == null) {
        break missingId;
      }

      id = R.id.background_view;
      ImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.bottom_container;
      FrameLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      // Every lookup starts from the root, not from an earlier result. So bottom_sheet is accepted
      // anywhere beneath rootView, whether or not it sits inside bottom_sheet_container. If an id
      // occurs twice, the first match in the search wins.
      id = R.id.bottom_sheet;
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_container;
      CoordinatorLayout bottomSheetContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetContainer == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_fragment;
      FrameLayout bottomSheetFragment = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetFragment == null) {
        break missingId;
      }

      id = R.id.btn_done;
      TextView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.click_container;
      FrameLayout clickContainer = ViewBindings.findChildViewById(rootView, id);
      if (clickContainer == null) {
        break missingId;
      }

      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of id name. If both draw_view and btn_done are absent,
      // the exception names btn_done, because it is checked first and ends the block.
      id = R.id.draw_view;
      DrawView drawView = ViewBindings.findChildViewById(rootView, id);
      if (drawView == null) {
        break missingId;
      }

      id = R.id.editor_container;
      FrameLayout editorContainer = ViewBindings.findChildViewById(rootView, id);
      if (editorContainer == null) {
        break missingId;
      }

      id = R.id.editor_container_parent;
      FrameLayout editorContainerParent = ViewBindings.findChildViewById(rootView, id);
      if (editorContainerParent == null) {
        break missingId;
      }

      id = R.id.fl_title_bar;
      ConstraintLayout flTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (flTitleBar == null) {
        break missingId;
      }

      id = R.id.fragment_color_font_text;
      FrameLayout fragmentColorFontText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentColorFontText == null) {
        break missingId;
      }

      id = R.id.iv_bottom_mask;
      AppCompatImageView ivBottomMask = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomMask == null) {
        break missingId;
      }

      id = R.id.iv_title_mask;
      AppCompatImageView ivTitleMask = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleMask == null) {
        break missingId;
      }

      id = R.id.ll_title_bar;
      LinearLayout llTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (llTitleBar == null) {
        break missingId;
      }

      id = R.id.make_choose;
      ToolDerivativeView makeChoose = ViewBindings.findChildViewById(rootView, id);
      if (makeChoose == null) {
        break missingId;
      }

      // preview is typed as the drawee view from the Fresco library. The same checked cast
      // applies, so the layout must declare that class, or a subclass of it, for this id.
      id = R.id.preview;
      SimpleDraweeView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.preview_loading;
      LoadingView previewLoading = ViewBindings.findChildViewById(rootView, id);
      if (previewLoading == null) {
        break missingId;
      }

      id = R.id.tool_add_image_view;
      TextView toolAddImageView = ViewBindings.findChildViewById(rootView, id);
      if (toolAddImageView == null) {
        break missingId;
      }

      id = R.id.tool_add_text_view;
      TextView toolAddTextView = ViewBindings.findChildViewById(rootView, id);
      if (toolAddTextView == null) {
        break missingId;
      }

      id = R.id.tool_background_view;
      TextView toolBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (toolBackgroundView == null) {
        break missingId;
      }

      id = R.id.tool_emoji_view;
      TextView toolEmojiView = ViewBindings.findChildViewById(rootView, id);
      if (toolEmojiView == null) {
        break missingId;
      }

      id = R.id.tool_gif_sticker_view;
      TextView toolGifStickerView = ViewBindings.findChildViewById(rootView, id);
      if (toolGifStickerView == null) {
        break missingId;
      }

      id = R.id.tool_sticker_view;
      TextView toolStickerView = ViewBindings.findChildViewById(rootView, id);
      if (toolStickerView == null) {
        break missingId;
      }

      // The root cast happens only here, after all 31 lookups. A root that is not a
      // ConstraintLayout therefore throws ClassCastException only when every child was found.
      return new FragmentRalmeLixBinding((ConstraintLayout) rootView, adArea, adBadge, adContainer,
          adLoading, adPlaceholder, backgroundView, bottomContainer, bottomSheet,
          bottomSheetContainer, bottomSheetFragment, btnDone, clickContainer, closeBtn,
          contentContainer, drawView, editorContainer, editorContainerParent, flTitleBar,
          fragmentColorFontText, ivBottomMask, ivTitleMask, llTitleBar, makeChoose, preview,
          previewLoading, toolAddImageView, toolAddTextView, toolBackgroundView, toolEmojiView,
          toolGifStickerView, toolStickerView);
    }
    // Reached only via break. getResourceName returns the full name in package:type/entry form.
    // For example, a layout missing only tool_sticker_view gets through 30 lookups and then
    // reports a name ending in id/tool_sticker_view.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown at the inflate or bind call, rather than surfacing later as a null
    // field being dereferenced somewhere in the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
