/*
 * Drives a screen where typed text is previewed in four styled sticker cards, and tapping a card
 * renders it to an image file and saves it as a local sticker. Setup runs from onViewCreated
 * through bindViews, which loads shuffled style materials, wires the text watchers, the emoji row,
 * the keyboard insets and the click handlers. Each edit restyles the cards through
 * updateStickerTexts. saveSticker captures a card's bitmap on the UI thread, writes it in the
 * background, then posts back to update the ring preview. onResume re-adds a one-shot layout pass,
 * restores the preview and reloads a banner ad that onPause released.
 */
package app.textchoose;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrolin.common.utils.DensityUtils;
import com.calrolin.common.utils.ThreadUtils;
import com.calrolin.uikit.widget.loading.LoadingView;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.moudle.maker.Material;
import com.bratelio.sticker.moudle.maker.TextStyle;
import com.bratelio.sticker.moudle.maker.ToolDerivativeView;
import com.bratelio.sticker.moudle.maker.ToolsMakerProcess;
import com.bratelio.sticker.moudle.maker.text.CustomTextView;
import com.bratelio.sticker.pack.PackFileUris;
import com.bratelio.sticker.widgets.SimpleTextWatcher;

import app.media.FileUtils;
import app.media.ScreenUtils;
import app.media.StringUtils;
import app.media.BitmapUtils;
import app.media.ToastUtils;
import app.media.UuidUtils;
import app.media.UriUtils;
import app.media.ViewUtils;
import app.media.ImageLoader;
import app.media.TextInputUtils;

import app.ad.AdInfo;
import app.ad.AdWrapper;

import app.ads.callback.AdLoadCallback;
import ads.callback.AdLoadException;

import app.analytics.EventParams;
import app.analytics.EventTracker;

import app.maker.style.StyleRepository;

import ad.manager.AdManager;

import helper.LocalStickerHelper;
import helper.MineRedDotHelper;

import adconfig.AdConfig;
import adconfig.AdPopupRenderer;

import logging.Logger;

import core.AppContext;

import app.session.Prefs;

import kotlin.Unit;

import app.util.ResourceUtils;

import task.UiTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TextMakerFragment extends BaseFragment {
    /**
     * Kept in a field so the same listener instance can be removed again; layoutPanels removes it
     * after its first run, and onResume adds it back once per resume.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            this::layoutPanels;

    private CardView textCard3;
    private CardView textCard2;
    private CardView textCard0;
    private ConstraintLayout adAndEmojiContainer;
    private RecyclerView emojiList;
    private ViewGroup rootView;
    private ToolDerivativeView makeChooser;

    private View randomIcon;
    private ImageView deleteButton;
    private View editButton;
    private ConstraintLayout bottomPanel;
    /**
     * Tracks the last known keyboard state so the keyboard-shown event is logged only on a
     * hidden-to-shown change.
     */
    private boolean keyboardShown = false;

    /**
     * These three lists are parallel and filled in the same 0..3 order by bindViews, so one index
     * from stickerButtons picks the matching sticker view and mask.
     */
    private List<CustomTextView> stickerViews = new ArrayList<>();
    private List<View> stickerButtons = new ArrayList<>();
    /**
     * A visible mask marks a card whose sticker was already saved for the current text;
     * saveSticker skips a card while its mask is visible, and text edits or a shuffle hide all
     * masks again.
     */
    private List<View> maskViews = new ArrayList<>();

    private EditText textInput;
    private SimpleDraweeView ringPreview;
    private CustomTextView animStickerView;
    private CardView animContainer;
    /**
     * Set in onPause when an ad was released, so that onResume loads a fresh one exactly once.
     */
    private boolean refreshPending;
    private ConstraintLayout stickersBox;
    private ConstraintLayout adArea;

    private ViewGroup adContainer;
    private ImageView adBadge;
    private ViewGroup adPlaceholder;
    private LoadingView adLoading;
    private AdInfo adUnit = AdConfig.getAdInfo("tmb1");
    private AdWrapper adData;
    /**
     * True only after restorePreview finds no stored text sticker, and cleared when a card is
     * tapped with text; while true, showEmotionPicker shows a toast instead of opening the picker.
     */
    private boolean stickerMissing;
    /**
     * Records what last brought up the keyboard ("Init", "Input", "Delete" or "Item") and is sent
     * as the portal of the keyboard-shown event.
     */
    private String inputSource = "";

    /**
     * Local paths become file URIs and other paths go through PackFileUris; the tag is set before
     * loading so a later tag comparison can tell whether this image is still the current one.
     */
    private String showPreview(String path) {
        Uri uri;
        if (UriUtils.isLocalPath(path)) {
            uri = Uri.fromFile(new File(path));
        } else {
            uri = PackFileUris.getUri(path);
        }
        String newPath = uri.toString();
        ringPreview.setTag(newPath);
        ImageLoader.setImageUrl(ringPreview, newPath);
        return newPath;
    }

    private ToolsMakerProcess makerProcess;

    /**
     * Hides the keyboard before finishing so it does not linger over the previous screen; nothing
     * happens once the activity is already dead.
     */
    private void closeEditor() {
        if (ViewUtils.isActivityDead(getActivity())) {
            return;
        }
        TextInputUtils.hideKeyboard(requireContext(), Collections.singletonList(textInput));
        getActivity().finish();
    }

    /**
     * Any edit invalidates earlier saves, so all masks are hidden before the cards are restyled;
     * the trailing call fills the cards once with the text or hint present at setup.
     */
    private void setupTextWatcher() {
        textInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < maskViews.size(); i++) {
                    maskViews.get(i).setVisibility(View.INVISIBLE);
                }
                updateStickerTexts(false);
            }
        });
        updateStickerTexts(false);
    }

    private void bindViews(View view) {
        stickersBox = view.findViewById(R.id.stickers_box);
        adContainer = view.findViewById(R.id.ad_container);
        adBadge = view.findViewById(R.id.ad_badge);
        adPlaceholder = view.findViewById(R.id.ad_placeholder);
        adLoading = view.findViewById(R.id.ad_loading);
        adArea = view.findViewById(R.id.ad_area);
        adAndEmojiContainer = view.findViewById(R.id.ad_and_emoji_container);
        emojiList = view.findViewById(R.id.emoji_rv);

        // Without a valid ad unit the ad area is shrunk to 1px and made invisible, so layoutPanels
        // subtracts almost nothing for it and adds no ad height to the panel margin.
        if (!adUnit.isValid()) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) adArea.getLayoutParams();
            layoutParams.height = 1;
            adArea.setLayoutParams(layoutParams);
            adArea.setVisibility(View.INVISIBLE);
        }

        rootView = view.findViewById(R.id.root);
        textCard2 = view.findViewById(R.id.text_card_2);
        textCard3 = view.findViewById(R.id.text_card_3);
        textCard0 = view.findViewById(R.id.text_card_0);
        bottomPanel = view.findViewById(R.id.bottom_pannel);
        textInput = view.findViewById(R.id.text_input);
        makeChooser = view.findViewById(R.id.make_choose);
        // Shows the delete button only while there is text; deleteButton is bound below, before
        // setText from the arguments first fires this watcher.
        textInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (StringUtils.isEmpty(textInput.getText().toString())) {
                    deleteButton.setVisibility(View.INVISIBLE);
                    return;
                }
                deleteButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
            }
        });
        randomIcon = view.findViewById(R.id.random_icon);
        deleteButton = view.findViewById(R.id.del);
        stickerViews.add(view.findViewById(R.id.text_sticker_0));
        stickerViews.add(view.findViewById(R.id.text_sticker_1));
        stickerViews.add(view.findViewById(R.id.text_sticker_2));
        stickerViews.add(view.findViewById(R.id.text_sticker_3));

        stickerButtons.add(view.findViewById(R.id.text_sticker_btn_0));
        stickerButtons.add(view.findViewById(R.id.text_sticker_btn_1));
        stickerButtons.add(view.findViewById(R.id.text_sticker_btn_2));
        stickerButtons.add(view.findViewById(R.id.text_sticker_btn_3));

        maskViews.add(view.findViewById(R.id.mask0));
        maskViews.add(view.findViewById(R.id.mask1));
        maskViews.add(view.findViewById(R.id.mask2));
        maskViews.add(view.findViewById(R.id.mask3));

        animContainer = view.findViewById(R.id.anim_container);
        animStickerView = view.findViewById(R.id.text_sticker_anim);
        editButton = view.findViewById(R.id.edit_button);
        ringPreview = view.findViewById(R.id.ring_preview);
        // The click handler passes the button itself so onStickerClick can find its index in
        // stickerButtons.
        for (View button : stickerButtons) {
            button.setOnClickListener(v -> onStickerClick(button, v));
        }

        // Must run before setupTextWatcher, whose first updateStickerTexts call reads materials by
        // index.
        reloadMaterials();
        view.findViewById(R.id.random_btn).setOnClickListener(this::onRandomBtnClick);
        setupTextWatcher();
        View close = view.findViewById(R.id.close_btn);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(this::onCloseClick);
        deleteButton.setOnClickListener(this::onDeleteClick);
        view.findViewById(R.id.next_btn).setOnClickListener(v -> onNextClick(view, v));

        editButton.setOnClickListener(v -> onRingClick(view, v));

        // An optional "text" argument pre-fills the input, and "process" is handed later to the
        // emotion picker.
        Bundle arguments = getArguments();
        if (arguments != null) {
            String text = arguments.getString("text");
            if (!TextUtils.isEmpty(text)) {
                textInput.setText(text);
            }
            makerProcess = arguments.getParcelable("process");
        }
        // Focus and keyboard are requested after a one-second delay rather than at once.
        textInput.postDelayed(this::focusInput, 1000L);
        textInput.setOnClickListener(this::onInputClick);

        // Registered on the decor view so every inset change, including the keyboard opening or
        // closing, reaches onApplyInsets.
        ViewCompat.setOnApplyWindowInsetsListener(requireActivity().getWindow().getDecorView(), this::onApplyInsets);

        EmojiPreviewAdapter adapter = new EmojiPreviewAdapter();
        adapter.setClickListener(this::onEmojiSelected);
        // Adds 8dp before the first item and 8dp after the last; with a single item, position 0
        // matches first, so it gets only the left 8dp.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = DensityUtils.dpToPx(8.0F);
                    outRect.right = DensityUtils.dpToPx(0.0F);
                } else if (parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1) {
                    outRect.left = DensityUtils.dpToPx(0.0F);
                    outRect.right = DensityUtils.dpToPx(8.0F);
                } else {
                    outRect.left = DensityUtils.dpToPx(0.0F);
                    outRect.right = DensityUtils.dpToPx(0.0F);
                }
            }
        };
        emojiList.addItemDecoration(itemDecoration);
        emojiList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        emojiList.setAdapter(adapter);
    }

    /**
     * Null-guarded because onResume can run when no view has been bound.
     */
    private void addLayoutListener() {
        if(null == rootView) return;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * The container's bottom margin follows the keyboard height, so the ad and emoji row sit
     * directly above the keyboard; when the keyboard is hidden the margin is 0 and the padding
     * keeps the container clear of the navigation bar.
     */
    private WindowInsetsCompat onApplyInsets(View v, WindowInsetsCompat insets) {
        boolean visible = insets.isVisible(WindowInsetsCompat.Type.ime());
        int systemIme = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
        int systemBar = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
        int keyHeight = systemIme;
        adAndEmojiContainer.setPadding(0, 0, 0, systemBar);

        Logger.debug("TextFragment", "initView: " + keyHeight + visible);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adAndEmojiContainer.getLayoutParams();
        layoutParams.bottomMargin = keyHeight;
        if (visible) {
            // Logs with the inputSource value held before this change, then resets it to "Input"
            // for the next time.
            if (!keyboardShown) {
                EventTracker.logEventWithParams("TextMaker_Keyboard_Show", new EventParams().setPortal(inputSource));
            }
            keyboardShown = true;
            inputSource = "Input";

            if (textCard0 != null && adAndEmojiContainer != null) {
                // Posted so the check measures positions after the new margin has been laid out.
                textCard0.post(this::updateEmojiVisibility);
            }

            adAndEmojiContainer.setPadding(0, 0, 0, 0);
        } else {
            keyboardShown = false;
            inputSource = "Input";

            // The emoji row is only offered while typing; it is hidden whenever the keyboard
            // closes.
            emojiList.setVisibility(View.GONE);
            adAndEmojiContainer.setPadding(0, 0, 0, systemBar);
        }
        adAndEmojiContainer.setLayoutParams(layoutParams);
        return insets;
    }

    // Shows the emoji row only when there is enough room between the first card and the bottom container.
    private void updateEmojiVisibility() {
        Rect cardRect = new Rect();
        Rect containerRect = new Rect();
        textCard0.getGlobalVisibleRect(cardRect);
        adAndEmojiContainer.getGlobalVisibleRect(containerRect);
        // Example: card bottom at 900px and container top at 1050px leave 150px, which shows the
        // row if 40dp is under 150px on this screen density.
        if (containerRect.top - cardRect.bottom > DensityUtils.dpToPx(40.0F)) {
            emojiList.setVisibility(View.VISIBLE);
        } else {
            emojiList.setVisibility(View.GONE);
        }
    }

    private void onRandomBtnClick(View v) {
        randomizeStickers();
    }

    private void onDeleteClick(View v) {
        textInput.setText("");
        EventTracker.logEvent("TextMaker_Search_Delete_Click");
        // Marks the delete button as the reason the keyboard appears next.
        inputSource = "Delete";
        TextInputUtils.showKeyboardForView(getContext(), textInput);
    }

    private void removeLayoutListener() {
        if(null == rootView) return;
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }
    private List<Material> materials = new ArrayList<>();
    private List<Material> fallbackMaterials = new ArrayList<>();

    /**
     * With empty text nothing is saved; the keyboard is raised and a prompt is shown, and the
     * source "Item" is recorded for the keyboard event.
     */
    private void onStickerClick(View button, View v) {
        int index = stickerButtons.indexOf(button);
        if (index < 0) {
            return;
        }
        if (TextUtils.isEmpty(textInput.getText().toString())) {
            inputSource = "Item";

            TextInputUtils.showKeyboardForView(getContext(), textInput);
            ToastUtils.showShortRes(requireContext(), R.string.text_maker_input_text);
            return;
        }
        TextInputUtils.hideKeyboard(getContext(), Collections.singletonList(textInput));

        // Tapping a card with text clears the missing-sticker state, so the picker can open even
        // before the background save finishes.
        stickerMissing = false;
        saveSticker(v, textInput.getText().toString(), maskViews.get(index), stickerViews.get(index));
    }

    private void hideMasks() {
        for (int i = 0; i < maskViews.size(); i++) {
            maskViews.get(i).setVisibility(View.INVISIBLE);
        }
    }

    // Hides the second row of cards when the bottom panel would not fit below them, then centers the panel.
    private void layoutPanels() {
        // Any null view, such as after the view was destroyed, skips the whole layout pass.
        if(null == textCard2 || null == textCard0 || null == bottomPanel || null == textCard3 || null == makeChooser || null == rootView) return;
        Rect card2Rect = new Rect();
        Rect card0Rect = new Rect();
        Rect panelRect = new Rect();

        Rect adRect = new Rect();
        textCard2.getGlobalVisibleRect(card2Rect);
        textCard0.getGlobalVisibleRect(card0Rect);
        bottomPanel.getGlobalVisibleRect(panelRect);
        adArea.getGlobalVisibleRect(adRect);
        // The ad area's bottom is the base line; both branches subtract the ad and chooser heights
        // from the space below the cards.
        int rootBottom = adRect.bottom;

        // Example: rootBottom 2000, card2 bottom 1300, ad 150, chooser 120 leaves 430px; a 300px
        // panel fits, so both rows stay, with panel margin (430 - 300) / 2 + 150 = 215 when the ad
        // is visible.
        if (rootBottom - card2Rect.bottom - adArea.getHeight() - makeChooser.getHeight() < bottomPanel.getHeight()) {
            textCard2.setVisibility(View.GONE);
            textCard3.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams panelParams = (ConstraintLayout.LayoutParams) bottomPanel.getLayoutParams();
            ConstraintLayout.LayoutParams chooserParams = (ConstraintLayout.LayoutParams) makeChooser.getLayoutParams();
            chooserParams.bottomMargin = adArea.getHeight();
            // The same centering as below, but measured from the first row's bottom because the
            // second row is gone; a negative gap can make this margin smaller than the ad height.
            panelParams.bottomMargin = (rootBottom - card0Rect.bottom - adArea.getHeight() - makeChooser.getHeight() - bottomPanel.getHeight()) / 2 + (adArea.getVisibility() == View.VISIBLE ? adArea.getHeight() : 0);
            makeChooser.setLayoutParams(chooserParams);
            bottomPanel.setLayoutParams(panelParams);
        } else {
            textCard2.setVisibility(View.VISIBLE);
            textCard3.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams panelParams = (ConstraintLayout.LayoutParams) bottomPanel.getLayoutParams();
            ConstraintLayout.LayoutParams chooserParams = (ConstraintLayout.LayoutParams) makeChooser.getLayoutParams();
            chooserParams.bottomMargin = adArea.getHeight();
            panelParams.bottomMargin = (rootBottom - card2Rect.bottom - adArea.getHeight() - makeChooser.getHeight() - bottomPanel.getHeight()) / 2 + (adArea.getVisibility() == View.VISIBLE ? adArea.getHeight() : 0);
            makeChooser.setLayoutParams(chooserParams);
            bottomPanel.setLayoutParams(panelParams);
        }
        // Runs the measurement once per attach so the visibility changes above do not retrigger it
        // on every layout.
        removeLayoutListener();
    }

    private void onNextClick(View root, View v) {
        // Throttles repeated taps on the whole root before opening the picker.
        if (ViewUtils.isClickThrottled(root)) {
            return;
        }
        EventTracker.logEvent("Text_NextBtn_Click");
        showEmotionPicker(v);
    }

    private void onRingClick(View root, View v) {
        if (ViewUtils.isClickThrottled(root)) {
            return;
        }

        EventTracker.logEvent("Text_Ring_Click");
        showEmotionPicker(v);
    }

    private void focusInput() {
        textInput.setFocusable(true);
        textInput.setFocusableInTouchMode(true);
        inputSource = "Init";
        TextInputUtils.showKeyboardForView(getContext(), textInput);
        // Puts the cursor after any pre-filled text.
        textInput.setSelection(textInput.length());
    }

    /**
     * Flies a copy of the tapped card from its on-screen spot to the ring preview; the status-bar
     * height is taken off both screen Y values before they are given to setY.
     */
    private void animateToPreview(ViewGroup sticker, CustomTextView stickerView, String newPath) {
        int originSize = sticker.getWidth();
        int[] originPos = new int[2];
        sticker.getLocationOnScreen(originPos);
        int originX = originPos[0];
        int originY = originPos[1] - ScreenUtils.getStatusBarHeight(requireContext());

        if (stickerView != null) {
            animStickerView.setVisibility(View.VISIBLE);
            // The overlay copies the tapped view's style so the flying copy looks like the card
            // being saved.
            animStickerView.copyStyleFrom(stickerView);
        } else {
            animStickerView.setVisibility(View.INVISIBLE);
        }

        ViewGroup.LayoutParams layoutParams = animContainer.getLayoutParams();
        layoutParams.width = layoutParams.height = originSize;
        animContainer.setLayoutParams(layoutParams);

        animContainer.setX(originX);
        animContainer.setY(originY);
        animContainer.setVisibility(View.VISIBLE);

        animContainer.requestLayout();
        animStickerView.invalidate();

        int previewSize = ringPreview.getWidth();
        int[] targetPos = new int[2];
        ringPreview.getLocationOnScreen(targetPos);
        int targetX = targetPos[0];
        int targetY = targetPos[1] - ScreenUtils.getStatusBarHeight(requireContext());

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1f);
        valueAnimator.addUpdateListener(animation -> applyAnimationFrame(originSize, previewSize, originX, targetX, originY, targetY, animation));
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                animContainer.setVisibility(View.INVISIBLE);
                Object tag = ringPreview.getTag();
                String tagString = tag == null ? null : tag.toString();
                // Reloads the preview only if newPath is still the tag set by showPreview;
                // saveSticker passes null, so there the preview is updated by showPreview once the
                // file is written.
                if (!TextUtils.isEmpty(newPath) && TextUtils.equals(newPath, tagString)) {
                    ImageLoader.setImageUrl(ringPreview, newPath);
                }
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {

            }
        });
        valueAnimator.start();
    }

    /**
     * Interpolates size and position linearly; example: from 300px to 100px at value 0.5 gives 300
     * - 200 * 0.5 = 200px.
     */
    private void applyAnimationFrame(int fromSize, int toSize, int fromX, int toX, int fromY, int toY, ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = animContainer.getLayoutParams();
        layoutParams.width = layoutParams.height = (int) (fromSize - (fromSize - toSize) * value);
        animContainer.setLayoutParams(layoutParams);

        animContainer.setX(fromX + (toX - fromX) * value);
        animContainer.setY(fromY + (toY - fromY) * value);
    }

    /**
     * Spins the dice icon once, resetting its rotation at start, end or cancel so repeated taps
     * always start from 0, then hides the masks and reshuffles the styles.
     */
    private void randomizeStickers() {
        EventTracker.logEvent("Text_Random");

        randomIcon.animate().setDuration(300L).rotationBy(360.0F).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                randomIcon.setRotation(0.0F);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                randomIcon.setRotation(0.0F);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                randomIcon.setRotation(0.0F);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        hideMasks();
        updateStickerTexts(true);
    }

    /**
     * Inserts the emoji at the input through TextInputUtils; returns Unit because the adapter's
     * listener is a Kotlin function type.
     */
    private Unit onEmojiSelected(String emoji) {
        EventTracker.logEvent("TextMaker_Emoji_Click");
        TextInputUtils.insertText(textInput, emoji);
        return Unit.INSTANCE;
    }

    private void onInputClick(View v) {
        inputSource = "Input";
    }

    /**
     * The dialog receives the maker process from the arguments, and its completion closes this
     * screen.
     */
    private void showEmotionPicker(View view) {
        if (stickerMissing) {
            ToastUtils.showShortRes(AppContext.get(), R.string.tap_text_sticker);
            return;
        }
        EmotionPickerDialog emotionChooser = new EmotionPickerDialog();
        emotionChooser.setMakerProcess(makerProcess);
        emotionChooser.setCompleteCallback(this::onEmotionPicked);
        emotionChooser.show(getChildFragmentManager(), "emotion_sticker");
    }

    private Unit onEmotionPicked() {
        closeEditor();
        return null;
    }

    private void onCloseClick(View view) {
        closeEditor();
    }

    // Renders the sticker view to a webp file in the background and registers it as a local text sticker.
    void saveSticker(View root, String text, View mask, CustomTextView stickerView) {
        if (stickerView.getText() == null || StringUtils.isEmpty(stickerView.getText().toString().trim())) {
            return;
        }
        if (mask.getVisibility() == View.VISIBLE) {
            return;
        }
        root.setEnabled(false);
        // The portal is "Static" when the sticker view is visible and "Animated" otherwise.
        EventTracker.sendEvent("TextMaker_Sticker_Save", EventParams.ofPortal(stickerView.getVisibility() == View.VISIBLE ? "Static" : "Animated"));
        mask.setVisibility(View.VISIBLE);
        animateToPreview((ViewGroup) root.getParent(), stickerView, null);
        stickerView.setDrawingCacheEnabled(true);
        stickerView.buildDrawingCache();
        // The bitmap is captured here on the UI thread, since the background job must not touch
        // the view's drawing.
        final Bitmap captured = Bitmap.createBitmap(stickerView.getDrawingCache(), 0, 0, stickerView.getWidth(), stickerView.getHeight());
        stickerView.setDrawingCacheEnabled(false);
        stickerView.destroyDrawingCache();
        ThreadUtils.runInBackground(new ThreadUtils.BackgroundJob() {
            String name;

            @Override
            public void execute() throws Exception {
                // A random UUID without dashes gives each saved file a unique name.
                String name = "sticker_text_" + UuidUtils.randomUuidNoDash() + ".webp";
                Bitmap bitmap = captured;
                try {
                    bitmap = BitmapUtils.normalize(bitmap);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // Compresses at quality 100 into memory first, then writes the bytes as an app
                    // file under the generated name.
                    BitmapUtils.compress(bitmap, out, 100.0F);
                    FileUtils.writeAppFile(name, out.toByteArray());
                    String fontFamily = null;
                    // The tag is the Material that updateStickerTexts set on this view; its font
                    // family is stored with the sticker text when present.
                    Material material = (Material) stickerView.getTag();
                    if (material != null) {
                        TextStyle textStyle = material.getTextStyle();
                        if (textStyle != null) {
                            fontFamily = textStyle.getFontFamily();
                        }
                    }
                    LocalStickerHelper.saveTextStickerInfo(name, text, fontFamily);
                    LocalStickerHelper.insertNewSticker(name);
                    MineRedDotHelper.instance.setTabMineRedDot();
                    MineRedDotHelper.instance.setNavMineRedDot();
                    LocalStickerHelper.insertTextSticker(name);
                    // Set only after every save step has succeeded, so callback can use an empty
                    // name to detect failure.
                    this.name = name;
                    // Skips the UI update if the fragment is detached or its activity is gone by
                    // the time the file is written.
                    if (TextMakerFragment.this.isDetached() || ViewUtils.isActivityDead(TextMakerFragment.this.getContext())) {
                        return;
                    }
                    ThreadUtils.runOnUiThread(new UiTask() {
                        @Override
                        public void run() {
                            showPreview(name);
                        }
                    }, 0L, 0L);
                } catch (Throwable e) {
                    Logger.error("TextFragment", e);
                }
                // Recycling runs after both success and failure, and its own errors are ignored.
                try {
                    BitmapUtils.recycle(bitmap);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void callback(Exception e) {
                // On failure the mask is hidden and the button re-enabled so the user can retry;
                // on success both stay as they are until the text changes or the styles are
                // shuffled.
                if (TextUtils.isEmpty(name)) {
                    mask.setVisibility(View.INVISIBLE);
                    root.setEnabled(true);
                }
            }
        });
    }

    /**
     * The card views get materials 0..3 from the shuffled list in order; invisible cards keep
     * their old style, and an exception for one card, such as too few materials, is swallowed so
     * the others still update.
     */
    public void updateStickerTexts(boolean switchMaterials) {
        String content = textInput.getText().toString();
        if (TextUtils.isEmpty(content)) {
            // With no text typed, the cards show the input's hint instead.
            content = textInput.getHint().toString();
        }
        if (switchMaterials) {
            reloadMaterials();
        }
        for (int i = 0; i < stickerViews.size(); i++) {
            try {
                // Buttons are re-enabled even for invisible cards, undoing the disable from an
                // earlier save.
                stickerButtons.get(i).setEnabled(true);
                if (stickerViews.get(i).getVisibility() == View.VISIBLE) {
                    stickerViews.get(i).setTag(materials.get(i));
                    stickerViews.get(i).setMaterial(materials.get(i));
                    stickerViews.get(i).setText(content);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows the newest stored text sticker: the stored array is reversed, so element 0 is the last
     * entry saved.
     */
    private void restorePreview() {
        String[] all = Prefs.getInstance().getStringArray("TextStickerKey");
        List<String> list = new ArrayList<>(Arrays.asList(all));
        Collections.reverse(list);

        // Clearing the tag makes any running animation end skip its reload, so this restored image
        // is not replaced.
        ringPreview.setTag(null);
        if (list.isEmpty()) {
            stickerMissing = true;
            ringPreview.setImageURI(ResourceUtils.resourceUri(android.R.color.transparent));

        } else {
            String path = list.get(0);

            Uri uri;
            if (UriUtils.isLocalPath(path)) {
                uri = Uri.fromFile(new File(path));
            } else {
                uri = PackFileUris.getUri(path);
            }
            ringPreview.setImageURI(uri.toString());
        }
    }

    public void loadAd() {
        // The listener is added before load so callbacks from this load are not missed.
        AdManager.getInstance().addListener(adUnit, adListener);
        AdManager.getInstance().load(adUnit, 0L, AdConfig.getLoadConfig());
    }

    public void releaseAd() {
        AdManager.getInstance().removeListener(adListener);
        AdManager.getInstance().release(adUnit);
    }

    private final AdLoadCallback adListener = new AdLoadCallback() {
        @Override
        public void onAdDisplayed(AdInfo info, boolean success, AdLoadException error) {
            super.onAdDisplayed(info, success, error);
            if (success) {
                return;
            }
            Logger.debug("TextFragment", "onAdLoadFailed: " + info.getPid());
            // A failed display schedules another load of the same unit after 2000 ms.
            AdManager.getInstance().load(info, 2000L, AdConfig.getLoadConfig());
        }

        @Override
        public void onAdDismissed(AdInfo info, AdWrapper ad, boolean success) {
            super.onAdDismissed(info, ad, success);
            // The ad delivered here is handed to onAdLoaded, which renders it.
            TextMakerFragment.this.onAdLoaded(ad);
        }
    };

    public void onAdLoaded(AdWrapper ad) {
        // Posted to the UI thread because the ad callback may arrive on another thread; it swaps
        // the placeholder and spinner for the rendered banner.
        ThreadUtils.runOnUiThread(new UiTask() {
            @Override
            public void run() {
                adData = ad;
                adPlaceholder.setVisibility(View.GONE);
                adLoading.setVisibility(View.GONE);
                View adView = View.inflate(getActivity(), R.layout.ads_banner_content, null);
                AdPopupRenderer.render(getActivity(), adContainer, adView, ad, "tmb1");
                adContainer.setVisibility(View.VISIBLE);
                adBadge.setVisibility(View.VISIBLE);
            }
        }, 0L, 0L);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeLayoutListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        removeLayoutListener();
        // Only a valid ad unit is released, and it is flagged so onResume loads a new one.
        if (adUnit.isValid()) {
            releaseAd();
            refreshPending = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-adds the one-shot layout pass so panel positions are recomputed each time the screen
        // returns.
        addLayoutListener();
        restorePreview();
        if (refreshPending) {
            refreshPending = false;
            loadAd();
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        if (adUnit.isValid()) {
            loadAd();
        }

        StyleRepository.preloadStyleList();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_text, parent, false);
    }

    /**
     * Repository materials are merged with a default set that is fetched only once and kept, then
     * shuffled, so every call yields a new random order of the same pool.
     */
    void reloadMaterials() {
        materials.clear();
        materials.addAll(StyleRepository.getMaterials());
        if (fallbackMaterials.isEmpty()) {
            fallbackMaterials.addAll(DefaultMaterials.getAll());
        }
        materials.addAll(fallbackMaterials);
        Collections.shuffle(materials);
    }
}
