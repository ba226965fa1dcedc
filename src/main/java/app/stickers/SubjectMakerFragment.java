/*
 * Lets the user pick a background template from the app assets, type text over it with a chosen
 * size and colour, and save the result as a sticker. onResume loads the template names once, into
 * a list shared with the gallery adapter, and the first one is shown. Continue switches to the
 * text panel, and back-press reverses that switch. Save captures the sticker panel into a bitmap
 * on the calling thread. A background task then encodes and stores it, and its callback shows a
 * success tip or a failure toast.
 */
package app.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.card.MaterialCardView;
import com.calrolin.common.utils.ThreadUtils;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.moudle.maker.pack.PackEditActivity;
import com.bratelio.sticker.pojo.StickerPack;
import com.bratelio.sticker.widgets.RectSimpleDraweeView;
import com.bratelio.sticker.widgets.SimpleSeekBarListener;
import com.bratelio.sticker.widgets.SimpleTextWatcher;
import com.bratelio.sticker.widgets.WrapContentLinearLayoutManager;

import app.media.ActivityUiHelper;
import app.media.BitmapUtils;
import app.media.FileUtils;
import app.media.GridSpacingDecoration;
import app.media.ImageLoader;
import app.media.CollectionUtils;
import app.media.StringUtils;
import app.media.ToastUtils;
import app.media.UriUtils;
import app.media.UuidUtils;

import logging.Logger;

import animation.LoadingAnimator;

import core.AppContext;

import task.Task2;

import helper.FloatViewHelper;
import helper.LocalStickerHelper;
import helper.MineRedDotHelper;
import helper.PackBoxHelper;
import helper.WhatsAppHelper;
import helper.WhatsAppPackageCheck;

import app.analytics.EventTracker;

import tracking.EventBuilder;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import androidx.recyclerview.widget.LinearSnapHelper;

public class SubjectMakerFragment extends BaseFragment {


    /**
     * Called with the adapter position and the asset file name of the tapped template.
     */
    interface TemplateSelectListener {
        void onSelected(int pos, String name);
    }

    private static class StickerGalleryAdapter extends RecyclerView.Adapter<StickerViewHolder> {
        /**
         * -1 means nothing is selected yet. previousPosition starts at the same value and tracks
         * which row last drew the border, so that border can be cleared.
         */
        private int selectedPosition = -1;
        private int previousPosition = selectedPosition;
        private List<String> templates;
        private TemplateSelectListener listener;
        private Context context;

        private StickerGalleryAdapter(Context context, List<String> mDatas) {
            this.context = context;
            // The list is kept by reference, so after a notify this adapter shows whatever the
            // fragment put into its own templates list.
            this.templates = mDatas;
        }

        @NonNull
        @Override
        public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new StickerViewHolder(LayoutInflater.from(context).inflate(R.layout.galler_sticker_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull StickerViewHolder stickerHolder, int position) {
            String path = templates.get(position);
            // Position and path are captured at bind time. The list is only replaced together with
            // notifyDataSetChanged, which rebinds every row.
            stickerHolder.stickerContainer.setOnClickListener((v) -> onItemClicked(position, path, v));
            stickerHolder.bindTemplate(path, selectedPosition == position);
        }

        @Override
        public int getItemCount() {
            return templates.size();
        }

        private void onItemClicked(int position, String path, View view) {
            if (listener == null) {
                return;
            }
            // Selection is not changed here. The fragment's listener calls setSelectedPosition
            // through onTemplateSelected.
            listener.onSelected(position, path);
        }

        /**
         * Sets the position that should be selected
         */
        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
            // Example: moving from 0 to 3 redraws rows 3 and 0 and stores 3. Tapping 3 again
            // returns early.
            if (position == previousPosition) {
                return;
            }
            //Redraw the select the boder
            notifyItemChanged(position);
            notifyItemChanged(previousPosition);
            previousPosition = position;
        }

        public void setListener(TemplateSelectListener listener) {
            this.listener = listener;
        }
    }
    /**
     * Holder for one template thumbnail
     */
    private static class StickerViewHolder extends RecyclerView.ViewHolder {
        private RectSimpleDraweeView stickerImage;
        private MaterialCardView stickerContainer;

        public StickerViewHolder(@NonNull View root) {
            super(root);
            stickerContainer = root.findViewById(R.id.sticker_container);
            stickerImage = root.findViewById(R.id.sticker_image);
            // A ratio of 1.0 keeps each thumbnail square.
            stickerImage.setRatio(1.0F);
        }

        private void bindTemplate(String path, boolean selected) {
            // Thumbnails and the large preview both load from assets/templates/subject followed by
            // the file name.
            ImageLoader.setImageUri(stickerImage, UriUtils.parse("asset:///templates/subject/" + path));
            if (selected) {
                // Only the selected row draws a border of common_2 width. Every other row sets it
                // to 0, so a recycled holder drops an old border.
                stickerContainer.setStrokeWidth(ActivityUiHelper.getDimenSize(R.dimen.common_2));
            } else {
                stickerContainer.setStrokeWidth(0);
            }
        }
    }

    private EditText textArea;
    private SimpleDraweeView templateImage;
    private View templateContainer;
    private View operateContainer;
    private StickerGalleryAdapter templateAdapter;
    private TextView makeSuccTip;
    /**
     * Filled in initViews from children 1 to 5 of the colour panel, in the same order as
     * COLOR_RES_IDS.
     */
    private ViewGroup[] fontColorPanels = new ViewGroup[5];
    /**
     * The same instance that the gallery adapter holds, so updates to it must be followed by a
     * notify.
     */
    private List<String> templates = new ArrayList<>();
    private final static int[] COLOR_RES_IDS = new int[]{
            R.color.tool_subject_text_black,
            R.color.tool_subject_text_red,
            R.color.tool_subject_text_blue,
            R.color.tool_subject_text_green,
            R.color.tool_subject_text_orange,
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_subject, container, false);
    }

    @Override
    public boolean onBackPressed() {
        // Operate panel is displayed, switch back to the template panel
        if (operateContainer != null && operateContainer.getVisibility() == View.VISIBLE) {
            // The fade calls reverse those in onContinueClick and return to template selection.
            // Returning true tells the caller the back press was consumed.
            textArea.clearFocus();
            textArea.setBackground(null);
            LoadingAnimator.fadeOut(templateContainer, 2, null);
            LoadingAnimator.fadeIn(operateContainer, 2, null);
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Templates load only while the list is empty, so coming back to the fragment does not
        // reload them.
        if (!CollectionUtils.isEmpty(templates)) {
            return;
        }
        loadTemplates();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View root) {
        View stickerPanel = root.findViewById(R.id.sticker_panel);
        templateImage = root.findViewById(R.id.template_img);
        textArea = root.findViewById(R.id.text_area);
        // Stays hidden until Continue is pressed.
        textArea.setVisibility(View.INVISIBLE);

        // Select the template
        templateContainer = root.findViewById(R.id.template_container);
        RecyclerView gallery = root.findViewById(R.id.template_gallery);
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gallery.setLayoutManager(layoutManager);
        // common_4 spacing with a span of 1, for the single horizontal row.
        gallery.addItemDecoration(new GridSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.common_4), 1));
        templateAdapter = new StickerGalleryAdapter(getContext(), templates);
        templateAdapter.setListener((pos, name) -> onTemplateSelected(pos, name));
        // Snaps the scrolled gallery so that one item settles in place.
        new LinearSnapHelper().attachToRecyclerView(gallery);
        gallery.setAdapter(templateAdapter);
        root.findViewById(R.id.next_btn_1).setOnClickListener((v) -> onContinueClick(v));
        View saveBtn = root.findViewById(R.id.save_btn);
        // Enabled only while the trimmed text is non-empty, which is checked after every edit.
        saveBtn.setEnabled(false);
        ((TextView)root.findViewById(R.id.save_txt)).setText(R.string.add_to_whatsapp);
        textArea.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                saveBtn.setEnabled(!StringUtils.isEmpty(StringUtils.trim(textArea.getText().toString())));
            }
        });
        // The whole sticker panel is captured on save, so the template image and the text area
        // inside it both end up in the sticker.
        saveBtn.setOnClickListener((v) -> onSaveClick(stickerPanel, v));

        // Font slider and input text
        operateContainer = root.findViewById(R.id.operate_container);
        SeekBar fontSize = root.findViewById(R.id.font_size_bar);
        final ViewGroup fontColorPanel = root.findViewById(R.id.font_color_panel);
        for (int i = 0; i < 5; i++) {
            // Child 0 of the colour panel is skipped. Inside each colour button, its own child 0
            // is the selection marker.
            fontColorPanels[i] = (ViewGroup) fontColorPanel.getChildAt(i + 1);
            int color_index = i;
            fontColorPanels[i].setOnClickListener((v) -> onColorSelected(color_index, v));
        }

        // Text size in sp is progress plus 24, so the slider's 0 to 36 range gives 24 to 60 sp.
        // For example, progress 12 gives 36 sp.
        fontSize.setMax(36);
        fontSize.setProgress(42);
        fontSize.setOnSeekBarChangeListener(new SimpleSeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textArea.setTextSize(TypedValue.COMPLEX_UNIT_SP, progress + 24);
            }
        });

        //Prompt jump panel
        makeSuccTip = root.findViewById(R.id.make_succ_tip);
        makeSuccTip.setOnClickListener((v) -> onJumpClick(v));
    }

    /**
     * Make Success Jump Click
     */
    private void onJumpClick(View view) {
        if (getActivity() == null) {
            return;
        }
        EventTracker.logEvent("SubjectMaker_Jump_Btn");
        // Opens the pack editor and closes the hosting activity.
        PackEditActivity.start(getActivity());
        getActivity().finish();
    }

    /**
     * The template was selected
     */
    private void onTemplateSelected(int pos, String name) {
        ImageLoader.setImageUri(templateImage, UriUtils.parse("asset:///templates/subject/" + name));
        // Updates the large preview and moves the border highlight to the tapped row.
        templateAdapter.setSelectedPosition(pos);
    }

    /**
     * Go to edit text msg
     */
    private void onContinueClick(View view) {
        LoadingAnimator.fadeIn(templateContainer, 0, null);
        LoadingAnimator.fadeOut(operateContainer, 0, null);
        textArea.setVisibility(View.VISIBLE);
        textArea.setBackgroundResource(R.drawable.editor_input_border);
        EventTracker.logEvent("SubjectMaker_Continue_Click");
        // When text is already present, the keyboard is not brought up again.
        if (!StringUtils.isEmpty(StringUtils.trim(textArea.getText().toString()))) {
            return;
        }
        // Any exception while requesting focus or the keyboard is ignored, for example when the
        // fragment has no context. The panels have already been switched by then.
        try {
            textArea.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(textArea, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {

        }
    }

    /**
     * Font color Selected
     */
    private void onColorSelected(int pos, View view) {
        for (ViewGroup btn : fontColorPanels) {
            if (view == btn) {
                // Only the tapped button shows its marker. All others hide theirs.
                btn.getChildAt(0).setVisibility(View.VISIBLE);
            } else {
                btn.getChildAt(0).setVisibility(View.INVISIBLE);
            }
        }
        // pos runs from 0 to 4 and indexes COLOR_RES_IDS.
        textArea.setTextColor(getResources().getColor(COLOR_RES_IDS[pos]));
    }

    /**
     * Save the sticker panel with the entered text
     */
    private void onSaveClick(View stickerPanel, View view) {
        // The text is read at click time and later used for the stored info and the event
        // parameters.
        saveSticker(stickerPanel, textArea.getText().toString());
    }

    /**
     * Save the image to local
     */
    private void saveSticker(final View sp, String text) {
        EventTracker.logEvent("SubjectMaker_Save_Click");
        //Hide cursor
        textArea.clearFocus();
        // Cursor and input border are removed before capture so they don't appear in the sticker.
        // The callback restores both.
        textArea.setCursorVisible(false);
        textArea.setBackgroundResource(R.color.transparent);

        // The panel is captured on the main thread at its current width and height through the
        // drawing cache, which is released right after.
        Bitmap shot = null;
        try {
            sp.setDrawingCacheEnabled(true);
            sp.buildDrawingCache();
            shot = Bitmap.createBitmap(sp.getDrawingCache(),
                    0, 0, sp.getWidth(), sp.getHeight());
            //Close the cache
            sp.setDrawingCacheEnabled(false);
            sp.destroyDrawingCache();
        } catch (Exception ex) {
            Logger.error("SubjectFragment", ex);
        }
        final Bitmap captured = shot;

        ThreadUtils.executeBackground(new ThreadUtils.BackgroundTask() {
            String stickerName;
            @Override
            public void execute() throws Exception {
                // captured is null when the capture above threw. In that case the task throws
                // instead of saving, and stickerName stays unset.
                if (captured == null) {
                    throw new IllegalStateException("Panel capture failed");
                }
                Bitmap bitmap = captured;

                try {
                    // Any Throwable from here on is logged and leaves stickerName unset. The
                    // bitmap is recycled either way.
                    bitmap = BitmapUtils.prepare(bitmap);

                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    // Compressed at quality 100 into memory before any file is written.
                    BitmapUtils.compress(bitmap, os, 100.0F);

                    // A random UUID without dashes keeps each saved file name distinct.
                    String name = "sticker_subject_" + UuidUtils.randomUuidNoDash() + ".webp";

                    //Insert the new sticker
                    FileUtils.writeAppFile(name, os.toByteArray());
                    LocalStickerHelper.saveSubjectInfo(name, text);
                    LocalStickerHelper.insertNewSticker(name);
                    MineRedDotHelper.instance.setTabMineRedDot();
                    MineRedDotHelper.instance.setNavMineRedDot();
                    // Set last, so it is non-null only when the write and every registration step
                    // have finished.
                    stickerName = name;

                } catch (Throwable ex) {
                    Logger.error("SubjectFragment", ex);
                }

                BitmapUtils.recycle(bitmap);

            }

            @Override
            public void callback(Exception exception) {
                textArea.setBackgroundResource(R.drawable.editor_input_border);
                textArea.setCursorVisible(true);

                // stickerName decides success or failure. It stays null whenever capture or saving
                // failed.
                if (!TextUtils.isEmpty(stickerName)) {
                    EventTracker.logEventWithParams("Subject_Add_Succ", EventBuilder.create()
                            .put("text", text)
                            .build());

                    //Assign the box pack
                    StickerPack pack = PackBoxHelper.buildBoxPacks(stickerName);
                    // The box pack is offered only when one was built and its identifier is not
                    // yet whitelisted.
                    if (pack != null && !WhatsAppPackageCheck.isStickerPackWhitelisted(AppContext.getContext(), pack.getIdentifier())) {
                        WhatsAppHelper.addStickerPack(getActivity(), pack, "box");
                    }

                    //Display the suspension button
                    FloatViewHelper.showFloat(getActivity(), true);

                    //Show the tip
                    LoadingAnimator.fadeInDelayed(makeSuccTip, 1, 300, 0, null);
                    // The tip fades in after a 300 ms delay and is hidden 5000 ms after this post.
                    ThreadUtils.postDelayed(() -> {
                        hideSuccessTip();
                    }, 5000);

                } else {
                    //Show the failure toast
                    EventTracker.logEventWithParams("Subject_Add_Failed", EventBuilder.create()
                            .put("text", text)
                            .build());
                    ToastUtils.showShort(getContext(), "ADD FAILED");
                }
            }

            /**
             * Hide Tip
             */
            private void hideSuccessTip() {
                // Exceptions here are ignored, for example when the view is gone by the time the
                // delayed hide runs.
                try {
                    LoadingAnimator.fadeOutDelayed(makeSuccTip, 3, 300, 0, null);
                } catch (Exception ex) {

                }
            }
        });

    }

    /**
     * Load Templates list
     */
    private void loadTemplates() {
        // Scheduled with zero delay. The asset listing runs inside the task, and the list changes
        // are posted to the main thread.
        ThreadUtils.executeDelayed(new Task2() {
            @Override
            public void run() {
                try{
                    // Reads the names from assets/templates/subject; the list the adapter also
                    // holds is cleared and refilled on the main thread.
                    List<String> names = Arrays.asList(getResources().getAssets().list("templates/subject"));
                    // The list update, adapter refresh and first selection happen on the main thread.
                    ThreadUtils.runOnMain(() -> {
                        templates.clear();
                        templates.addAll(names);
                        refreshTemplates();
                    });
                }catch (Exception ex) {
                    // A failed listing is only logged. The list stays empty, so the next onResume
                    // tries again.
                    Logger.error("SubjectFragment", ex);
                }
            }

            private void refreshTemplates() {
                templateAdapter.notifyDataSetChanged();
                // Needs at least one template, because get(0) throws on an empty list. Selecting
                // it shows the first preview and highlights row 0.
                onTemplateSelected(0, templates.get(0));
            }
        } , 0);
    }
}
