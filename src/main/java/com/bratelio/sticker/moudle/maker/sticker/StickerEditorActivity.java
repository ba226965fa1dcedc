/*
 * Turns a bitmap handed over through AppContext into a sticker, either by adding caption text from
 * a text template (mode 0) or by clipping it with a mask shape (mode 1); the mode comes from the
 * intent's "type" extra. onCreate reads the mode and process extras, builds the title bar and
 * views, then loads the bitmap, which also applies the starting text template. The shared mode
 * field decides which list, input button, preview and banner are visible. A global-layout listener
 * keeps the square workspace sized to the space left above the text area and scales the 512-pixel
 * canvas to fit it. Done snapshots the canvas, and a background task writes it as a webp app file,
 * records it through LocalStickerHelper and, when a process was passed in, hands the file name to
 * it for the next screen.
 */
package com.bratelio.sticker.moudle.maker.sticker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.EventTracker;
import app.diversion.DerivativeApp;
import app.diversion.DerivativeManager;
import app.diversion.PackageDiversion;
import app.media.BitmapUtils;
import app.media.FileUtils;
import app.media.GridSpacingDecoration;
import app.media.ToastUtils;
import app.media.ViewUtils;
import app.sticker.adapter.MaskAdapter;
import app.sticker.adapter.TemplateAdapter;

import com.calrolin.common.utils.DensityUtils;
import com.calrolin.common.utils.ThreadUtils;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.moudle.maker.ToolsMakerProcess;
import com.bratelio.sticker.moudle.maker.anim.StickerGalleryActivity;
import com.bratelio.sticker.moudle.maker.pack.PackEditActivity;
import com.bratelio.sticker.moudle.maker.sticker.template.TextTemplate;
import com.bratelio.sticker.moudle.maker.sticker.widget.MaskForegroundImageView;
import com.bratelio.sticker.moudle.maker.sticker.widget.MaskImageView;
import com.bratelio.sticker.widgets.CustomTitleBar;
import com.bratelio.sticker.widgets.SimpleTextWatcher;

import beldetro.BaseActivity;

import dialog.ReportDialog;

import titlebar.TitleBar;

import helper.LocalStickerHelper;
import helper.MineRedDotHelper;

import logging.Logger;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.UUID;

import core.AppContext;

import app.media.AppConfig;

import app.sticker.template.TemplateType;

import tracking.EventBuilder;

public class StickerEditorActivity extends BaseActivity {

    private FrameLayout workspace;
    private ConstraintLayout workspaceContainer;
    private ConstraintLayout heightContainer;
    private ConstraintLayout textAreaContainer;
    private FrameLayout textArea;
    private RecyclerView templateList;
    private TemplateAdapter templateAdapter;

    private MaskImageView maskImage;
    private TextTemplate textTemplate;
    private MaskForegroundImageView maskPreviewMask;
    private RecyclerView maskTemplateList;
    private MaskAdapter maskAdapter;
    /**
     * 0 selects the text-template (meme) editor and 1 the mask editor; onCreate sets it from the
     * "type" extra before any view setup reads it.
     */
    private int mode = 0;

    private View textConsole;
    private View textConsoleMenu;
    private EditText titleInput;
    private EditText subTitleInput;
    private View titleHint;
    private View subTitleHint;
    private View inputButton;
    private View stickerCanvas;
    private TextView makeSuccTip;
    private ViewGroup adView;
    FrameLayout derivativeView;
    /**
     * Parcelable taken from the intent and possibly null; without it submitPhoto still saves the
     * sticker but opens no follow-up screen and leaves this activity open.
     */
    private ToolsMakerProcess process;

    private FrameLayout maskPreview;

    /**
     * Reverses showTextEditor: hides the text console, brings back the template strip and the ad
     * view, and restores the input button only in meme mode.
     */
    private void showMainPanel() {
        textConsole.setVisibility(View.INVISIBLE);
        textConsoleMenu.setVisibility(View.INVISIBLE);
        templateList.setVisibility(View.VISIBLE);
        inputButton.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        adView.setVisibility(View.VISIBLE);
    }

    /**
     * The bitmap does not travel in the intent; the "bitmap_key" extra is a key looked up in
     * AppContext's object store. A missing key or a stored value that is not a Bitmap shows the
     * failure toast and finishes the activity.
     */
    private void loadBitmapFromIntent() {
        if (getIntent() == null || !getIntent().hasExtra("bitmap_key")) {
            ToastUtils.showShortRes(this, R.string.choose_failed);
            finish();
            return;
        }
        Object object = AppContext.getObject(getIntent().getStringExtra("bitmap_key"));

        if (!(object instanceof Bitmap)) {
            ToastUtils.showShortRes(this, R.string.choose_failed);
            finish();
            return;
        }
        Bitmap bitmap = (Bitmap) object;
        maskImage.setBitmap(bitmap);

        maskImage.setImageBitmap(bitmap);

        // onCreate calls initViews before this method, so both adapters already exist and these
        // branches run in normal use.
        if (templateAdapter != null) {
            templateAdapter.setPreviewBitmap(bitmap);
            // Starts on the T1_T_B template; applyTemplate also opens the text editor straight
            // away if the text view already has that type.
            applyTemplate(TemplateType.T1_T_B, templateAdapter.indexOfType(TemplateType.T1_T_B));
        }

        if (maskAdapter != null) {
            maskAdapter.setPreviewBitmap(bitmap);
        }
    }

    /**
     * Horizontal strip of mask choices; a tap passes the mask resource id and the tapped position
     * to applyMask.
     */
    private void initMaskList() {
        maskTemplateList = findViewById(R.id.mask_template_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        maskTemplateList.setLayoutManager(layoutManager);
        maskAdapter = new MaskAdapter();
        maskAdapter.setListener((maskId, pos) -> applyMask(maskId, pos));
        maskTemplateList.addItemDecoration(new GridSpacingDecoration(
                getResources().getDimensionPixelSize(R.dimen.common_5), 1));
        maskTemplateList.setAdapter(maskAdapter);
    }

    /**
     * Besides the horizontal template strip, this wires the text console: every edit in either
     * field is copied whole into textTemplate, so textTemplate holds the current title and
     * subtitle.
     */
    private void initTemplateList() {
        templateList = findViewById(R.id.template_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        templateList.setLayoutManager(layoutManager);
        templateAdapter = new TemplateAdapter();
        templateAdapter.setListener((type, pos) -> applyTemplate(type, pos));
        templateList.addItemDecoration(new GridSpacingDecoration(
                getResources().getDimensionPixelSize(R.dimen.common_5), 1));
        templateList.setAdapter(templateAdapter);

        textConsole = findViewById(R.id.text_console);
        textConsoleMenu = findViewById(R.id.text_console_menu);
        titleInput = findViewById(R.id.text_input_1);
        subTitleInput = findViewById(R.id.text_input_2);
        titleHint = findViewById(R.id.text_input_hint_1);
        subTitleHint = findViewById(R.id.text_input_hint_2);

        titleInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textTemplate.setTitle(titleInput.getText().toString());
            }
        });
        subTitleInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textTemplate.setSubTitle(subTitleInput.getText().toString());
            }
        });
        inputButton = findViewById(R.id.input_btn);
        inputButton.setOnClickListener(v -> onInputButtonClick(v));
        inputButton.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);

        findViewById(R.id.text_ok).setOnClickListener(v -> onTextOkClick(v));
    }

    private void onInputButtonClick(View view) {
        EventTracker.logEvent("MEME_Maker_Input_Btn");
        showTextEditor();
    }

    private void onTextOkClick(View view) {
        showMainPanel();
        EventTracker.logEvent("MEME_Maker_TextOk_Click");
    }

    /**
     * Goes through onBackPressed, so the back arrow either closes the text console or asks to
     * quit, and then logs a mode-specific event.
     */
    private void onBackClick(View view) {
        onBackPressed();
        if (isMemeMode())
            EventTracker.logEvent("MEME_Maker_Back_Click");
        else
            EventTracker.logEvent("Mask_Maker_Back_Click");

    }

    private void onDoneClick(View view) {
        submitPhoto();
    }

    private boolean isMemeMode() {
        return mode == 0;
    }

    /**
     * Tapping the workspace opens the text editor only in meme mode; in mask mode the tap does
     * nothing.
     */
    private void onImageClick(View view) {
        if (mode == 0) {
            showTextEditor();
            EventTracker.logEvent("MEME_Maker_Image_Btn");
        }
    }

    /**
     * The success tip leads to the sticker gallery when the pack repository enables it, otherwise
     * to the pack editor, and closes this editor in both cases.
     */
    private void onJumpClick(View view) {
        if (mode == 0)
            EventTracker.logEvent("MEME_Maker_Jump_Click");
        else
            EventTracker.logEvent("Mask_Maker_Jump_Click");
        if (AppConfig.packRepositoryHolder.isGalleryEnabled()) {
            StickerGalleryActivity.launch(getActivityContext());
        } else {
            PackEditActivity.start(getActivityContext());
        }
        finish();
    }

    /**
     * Starts the app picked by PackageDiversion, tagging the launch with this screen's portal and
     * source, then logs the click.
     */
    private void onExtendClick(DerivativeApp app, View view) {
        DerivativeManager.start(DerivativeManager.builder()
                .setPackageName(app.getPackageName())
                .setPortal("maker_choose")
                .setAppKey(getString(R.string.app_key))
                .setSource("maker_extend")
                .build());
        EventTracker.logEventWithParams("StickerChoose_Extend_Click", EventBuilder.create()
                .addParam("portal", "meeditor")
                .build());
    }

    private void onQuitConfirm(ReportDialog dialog, View view) {
        dialog.dismiss();
        finish();
    }


    /**
     * The Done action, drawn bold in the accent colour, runs submitPhoto; the back arrow routes
     * through onBackClick.
     */
    private void initTitleBar() {
        CustomTitleBar titleBar = findViewById(R.id.main_title);
        TitleBar.TitleBarAction action = new TitleBar.TitleBarAction(this, getString(R.string.done));
        action.setTextColor(getResources().getColor(R.color.colorAccent));
        action.getTitleView().getPaint().setFakeBoldText(true);
        action.setClickListener(v -> onDoneClick(v));
        TitleBar.TitleBarConfig config = new TitleBar.TitleBarConfig.TitleBarConfigBuilder()
                .setBackgroundColor(getResources().getColor(R.color.titlebar_bg))
                .setTitleColor(getResources().getColor(R.color.titlebar_title_color))
                .setBackListener(v -> onBackClick(v))
                .addAction(action)
                .setBackIcon(R.drawable.thin_back)
                .setShowBack(true)
                .build();
        titleBar.setConfig(config);
        titleBar.setTitle(getString(R.string.edit_image));
    }

    /**
     * Looks up the views, then registers the layout listener and builds both lists before
     * updateVisibility. That call reads the lists, the input button and maskAdapter, so it has to
     * come after initTemplateList and initMaskList.
     */
    private void initViews() {
        maskImage = findViewById(R.id.image);
        maskPreview = findViewById(R.id.mask_preview);
        maskPreviewMask = findViewById(R.id.mask_preview_bg_mask);
        if (mode == 1) {
            maskPreview.setVisibility(View.VISIBLE);
        }
        workspaceContainer = findViewById(R.id.workspace_container);
        workspace = findViewById(R.id.workspace);
        heightContainer = findViewById(R.id.height_container);
        textAreaContainer = findViewById(R.id.text_cons_area_container);
        textArea = findViewById(R.id.text_cons_area);
        workspace.setOnClickListener(v -> onImageClick(v));
        stickerCanvas = findViewById(R.id.sticker_canvas);
        textTemplate = findViewById(R.id.text_cover);
        textTemplate.setVisibility(View.VISIBLE);
        registerLayoutListener();
        initTemplateList();
        initMaskList();
        updateVisibility();
        makeSuccTip = findViewById(R.id.make_succ_tip);
        makeSuccTip.setOnClickListener(v -> onJumpClick(v));
        adView = findViewById(R.id.adView);
        derivativeView = findViewById(R.id.app_derivative);
        // The derivative-app banner stays hidden in meme mode; in mask mode it shows only when
        // PackageDiversion resolves a package other than this app's own.
        if (getIntent().getIntExtra("type", 0) == 0) {
            derivativeView.setVisibility(View.GONE);
        } else {
            DerivativeApp derivativeApp = PackageDiversion.INSTANCE.resolveTarget("maker_choose");
            Logger.info("StickerMakerEditor", "Android Id : " + derivativeApp);
            View.OnClickListener clickListener = v -> onExtendClick(derivativeApp, v);
            if (!TextUtils.equals(AppContext.getContext().getPackageName(), derivativeApp.getPackageName())) {
                derivativeView.setVisibility(View.VISIBLE);
                derivativeView.setOnClickListener(clickListener);
            } else {
                derivativeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fits the square workspace into the height left over after the text area, capped by the
     * screen width.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (ViewUtils.isActivityDead(StickerEditorActivity.this)) {
                return;
            }
            // Example: a 1400 px height container with a 500 px text area on a 1080 px wide screen
            // gives maxHeight 900, maxWidth 1080 and finalWidth 900, so the canvas scale below is
            // 900/512 ≈ 1.76.
            int maxHeight = heightContainer.getHeight() - textArea.getHeight();
            int maxWidth = DensityUtils.getScreenWidth(StickerEditorActivity.this);
            int finalWidth = Math.min(maxWidth, maxHeight);
            Logger.info("StickerMakerEditor", "max height = " + maxHeight);
            Logger.info("StickerMakerEditor", "max width  = " + maxWidth);
            // The canvas is the 512-pixel sticker that Done saves, shown scaled to the workspace.
            stickerCanvas.setPivotX(0);
            stickerCanvas.setPivotY(0);
            // With both pivots at 0 the scaled canvas grows right and down from its top-left
            // corner instead of around its centre, so it stays aligned with the workspace origin.
            stickerCanvas.setScaleX(finalWidth / 512f);
            stickerCanvas.setScaleY(finalWidth / 512f);

            // Returns once the sizes already match; setting layout params and requesting layout on
            // every pass would start another layout pass and call this listener again without end.
            if (workspaceContainer.getHeight() == finalWidth &&
                    workspace.getWidth() == finalWidth &&
                    workspace.getHeight() == finalWidth) {
                return;
            }
            ViewGroup.LayoutParams params = workspaceContainer.getLayoutParams();
            params.height = finalWidth;
            workspaceContainer.setLayoutParams(params);

            params = workspace.getLayoutParams();
            params.width = finalWidth;
            params.height = finalWidth;
            workspace.setLayoutParams(params);
            // The text area container gets at least the height the square does not use, so
            // together they fill heightContainer.
            textAreaContainer.setMinHeight(heightContainer.getHeight() - finalWidth);
            heightContainer.requestLayout();
        }
    };

    //OnGlobalLayoutListener 控件布局改变的监听监听会多次回调,升起收起软键盘的时候
    private void registerLayoutListener() {
        textArea.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void unregisterLayoutListener() {
        textArea.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Scrolls a horizontal list so the tapped item sits under the middle of the screen. The first
     * and last items scroll to the list's ends instead, and lists with fewer than three items are
     * not moved. Example: an item at x 600 with width 200 has its centre at 700; on a 1080 px
     * screen the centre is 540, so the list scrolls by +160 and the item moves left onto the
     * centre.
     */
    private void moveToCenter(RecyclerView recyclerView, int count, int currentPos) {
        if (count < 3) {
            return;
        }
        // Any failure here, such as an item with no laid-out view holder, is only logged; the
        // caller goes on to apply the selection anyway.
        try {
            if (currentPos >= 1 && currentPos < count - 1) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(currentPos);
                View itemview = holder.itemView;
                int itemWidth = itemview.getWidth();
                int[] position = new int[2];
                itemview.getLocationOnScreen(position);
                int itemCenter = position[0] + itemWidth / 2;

                WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
                //得到窗口数据
                DisplayMetrics outMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(outMetrics);

                int screenCenter = outMetrics.widthPixels / 2;
                int distance = itemCenter - screenCenter;
                recyclerView.smoothScrollBy(distance, 0);
            } else if (currentPos == 0) {
                recyclerView.smoothScrollToPosition(0);
            } else {
                recyclerView.smoothScrollToPosition(count - 1);
            }
        } catch (Exception e) {
            Logger.error("StickerMakerEditor", "moveToCenter: ", e);
        }
    }


    /**
     * Mode 0 shows the text template tools and clears any mask from the image; mode 1 shows the
     * mask list and reapplies the adapter's selected mask. It runs from initViews and again at the
     * end of onCreate.
     */
    private void updateVisibility() {
        templateList.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        textTemplate.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        maskTemplateList.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        inputButton.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);

        if (mode != 1) {
            maskImage.clear();
        } else {
            applyMask(maskAdapter.getSelectedRes(), maskAdapter.getSelectedPosition());
        }
    }


    /**
     * Sets the mask on both the main image and the small preview.
     */
    private void applyMask(int maskRes, int pos) {
        moveToCenter(maskTemplateList, maskAdapter.getItemCount(), pos);
        maskImage.setMaskRes(maskRes);
        maskImage.invalidate();
        maskPreviewMask.setMaskRes(maskRes);
        maskPreviewMask.invalidate();

        // The list's tag holds the previously chosen position (0 before any choice); that row is
        // rebound so its selection state refreshes, then the tag records pos for the next change.
        int lastPos = maskTemplateList.getTag() == null ? 0 : (int) maskTemplateList.getTag();
        maskAdapter.notifyItemChanged(lastPos);
        maskTemplateList.setTag(pos);
    }

    private void applyTemplate(TemplateType template, int pos) {
        // Picking the template that is already shown opens the text editor as well as keeping the
        // selection.
        if (textTemplate.getType() == template) {
            showTextEditor();
        }
        textTemplate.setType(template);
        moveToCenter(templateList, templateAdapter.getItemCount(), pos);
        // Same bookkeeping as in applyMask: the list tag remembers the last position, and that row
        // is rebound before the new position is stored.
        int lastPos = templateList.getTag() == null ? 0 : (int) templateList.getTag();
        templateAdapter.notifyItemChanged(lastPos);
        templateList.setTag(pos);
    }

    /**
     * Swaps the template strip for the text console and shows only the inputs the current template
     * uses. T1_T_T and T1_B_T use the title alone, T1_T_B and T1_B_B the subtitle alone, and any
     * other type uses both.
     */
    private void showTextEditor() {
        textConsole.setVisibility(View.VISIBLE);
        textConsoleMenu.setVisibility(View.VISIBLE);
        templateList.setVisibility(View.INVISIBLE);
        inputButton.setVisibility(View.INVISIBLE);
        switch (textTemplate.getType()) {
            case T1_T_T:
            case T1_B_T:
                titleHint.setVisibility(View.VISIBLE);
                subTitleHint.setVisibility(View.INVISIBLE);
                titleInput.setVisibility(View.VISIBLE);
                subTitleInput.setVisibility(View.INVISIBLE);
                break;
            case T1_T_B:
            case T1_B_B:
                titleHint.setVisibility(View.INVISIBLE);
                subTitleHint.setVisibility(View.VISIBLE);
                titleInput.setVisibility(View.INVISIBLE);
                subTitleInput.setVisibility(View.VISIBLE);
                break;
            default:
                titleHint.setVisibility(View.VISIBLE);
                subTitleHint.setVisibility(View.VISIBLE);
                titleInput.setVisibility(View.VISIBLE);
                subTitleInput.setVisibility(View.VISIBLE);
                break;
        }
        // Setting the text fires the watchers from initTemplateList, which write the same values
        // back into textTemplate.
        titleInput.setText(textTemplate.getTitle());
        subTitleInput.setText(textTemplate.getSubTitle());

        // Moves each cursor to the end of its text; any failure is ignored so the editor still
        // opens.
        try {
            titleInput.setSelection(titleInput.getText().length());
            subTitleInput.setSelection(subTitleInput.getText().length());
        } catch (Exception ex) {
            //ignore
        }
        // The ad view stays hidden while the text console is open; showMainPanel shows it again.
        adView.setVisibility(View.GONE);
    }

    /**
     * Nothing is done when there is no canvas. The finish is reported before the background work
     * starts, so it is recorded even if saving fails later; the pack editor's Mask and Meme give no
     * process, and nothing is reported.
     */
    private void submitPhoto() {
        if (stickerCanvas == null) {
            return;
        }
        if (process != null && mode == 0) {
            process.reportFinish("Meme");
        } else if (process != null) {
            process.reportFinish("Mask");
        }
        final Bitmap bitmap;
        try {
            // The drawing cache renders the canvas without its own scaleX and scaleY, so the
            // snapshot has the canvas's layout size, not the scaled size shown on screen.
            stickerCanvas.setDrawingCacheEnabled(true);
            stickerCanvas.buildDrawingCache();

            bitmap = Bitmap.createBitmap(stickerCanvas.getDrawingCache(), 0, 0,
                    stickerCanvas.getWidth(), stickerCanvas.getHeight());
            stickerCanvas.setDrawingCacheEnabled(false);
            stickerCanvas.destroyDrawingCache();
        } catch (Throwable e) {
            Logger.error("StickerMakerEditor", "submitPhoto: ", e);
            ToastUtils.showShortRes(getActivityContext(), R.string.choose_failed);
            return;
        }
        // The texts are read here on the UI thread before the task starts, so the background code
        // never touches the EditTexts.
        final String title = titleInput.getText().toString();
        final String subTitle = subTitleInput.getText().toString();
        ThreadUtils.runAsync(new ThreadUtils.Task() {
            @Override
            public void execute() throws Exception {
                Bitmap copyBitmap = null;
                ByteArrayOutputStream bos = null;

                try {
                    // Works on a copy, which the finally block recycles; the snapshot itself is
                    // not recycled in this method.
                    copyBitmap = BitmapUtils.copy(bitmap);

                    bos = new ByteArrayOutputStream();
                    BitmapUtils.compressToStream(copyBitmap, bos, 100.0F);

                    String stickerType = mode == 1 ? "mask" : "meme";
                    // A random UUID keeps names unique, for example sticker_meme_ followed by a
                    // UUID and .webp in mode 0.
                    String fileName = "sticker_" + stickerType + "_" + UUID.randomUUID().toString() + ".webp";
                    FileUtils.writeAppFile(fileName, bos.toByteArray());
                    LocalStickerHelper.saveEmptyInfo(fileName);
                    LocalStickerHelper.insertNewSticker(fileName);
                    //Tab mine 红点显示
                    MineRedDotHelper.INSTANCE.setTabMineRedDot();
                    //导航栏红点显示
                    MineRedDotHelper.INSTANCE.setNavMineRedDot();
                    LocalStickerHelper.recordCreateStickerBasic(fileName);
                    // Only meme stickers store the two caption texts captured before the task
                    // started.
                    if (mode == 0) {
                        LocalStickerHelper.saveDualTextInfo(fileName,
                                title,
                                subTitle);
                    }
                    ArrayList<String> list = new ArrayList<>();
                    list.add(fileName);

                    Activity activity = StickerEditorActivity.this;
                    // The file is already saved and recorded at this point; if the activity has
                    // died in the meantime, only the navigation is skipped.
                    if (ViewUtils.isActivityDead(activity)) return;

                    if (process != null) {
                        if (mode == 0) {
                            process.openEditorSave(activity, list, new ArrayList<>()/*errorStickers*/, new ArrayList<>()/*stickerTypeList*/, "meme", "Meme"/*type*/, null/*watermark*/, null/*watermarkType*/, null /*animEmoticons*/);
                        } else {
                            process.openEditorSave(activity, list, new ArrayList<>()/*errorStickers*/, new ArrayList<>()/*stickerTypeList*/, "mask", "Mask"/*type*/, null/*watermark*/, null/*watermarkType*/, null /*animEmoticons*/);
                        }
                        // The editor closes only after handing off to the process; with no process
                        // it stays open.
                        activity.finish();
                    }

                } catch (Throwable e) {
                    Logger.error("StickerMakerEditor", "submitPhoto: ", e);
                    // Rethrown as an Exception because execute can only declare Exception; the
                    // callback then sees a non-null error.
                    throw e instanceof Exception ? (Exception) e : new Exception(e);
                } finally {
                    DensityUtils.closeQuietly(bos);
                    BitmapUtils.recycle(copyBitmap);
                }
            }

            @Override
            public void callback(Exception e) {
                // A non-null e means execute failed; the mode-specific done event is logged only
                // after a successful save.
                if (e != null) {
                    ToastUtils.showShortRes(getActivityContext(), R.string.choose_failed);
                    return;
                }
                if (mode == 1 && maskTemplateList.getTag() != null) {
                    ((Integer) maskTemplateList.getTag()).intValue();
                } else if (mode == 0 && templateList.getTag() != null) {
                    ((Integer) templateList.getTag()).intValue();
                }
                if (mode == 0) {
                    EventTracker.logEvent("MEME_Maker_Done_Click");
                } else {
                    EventTracker.logEvent("Mask_Maker_Done_Click");
                }
            }
        });
    }

    /**
     * Back first closes the text console if it is showing. Otherwise it opens a non-cancelable
     * confirmation dialog, and only confirming finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (textConsole.isShown()) {
            showMainPanel();
            return;
        }
        final ReportDialog dialog = new ReportDialog(this);
        dialog.setTitle(this.getString(R.string.maker_quit_title));
        dialog.setMessage(this.getString(R.string.maker_quit_msg));
        dialog.setCancelable(false);
        dialog.setCancelClickListener(v -> onQuitCancel(dialog, v));
        dialog.setConfirmClickListener(v -> onQuitConfirm(dialog, v));
        dialog.show();
    }

    private static void onQuitCancel(ReportDialog dialog, View v) {
        dialog.dismiss();
    }

    private Activity getActivityContext() {
        return this;
    }

    /**
     * mode and process must be read before initTitleBar and initViews, because view setup branches
     * on mode. loadBitmapFromIntent may call finish, yet the open event and updateVisibility still
     * run after it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_maker_editor);
        setLightStatusBar(false);
        mode = getIntent().getIntExtra("type", 0);
        process = getIntent().getParcelableExtra("process");
        initTitleBar();
        initViews();
        loadBitmapFromIntent();
        if (mode == 0) {
            EventTracker.logEvent("MEME_Maker_Open");
        } else {
            EventTracker.logEvent("Mask_Maker_Open");
        }
        updateVisibility();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The layout listener is detached while paused and attached again in onResume.
        unregisterLayoutListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerLayoutListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
