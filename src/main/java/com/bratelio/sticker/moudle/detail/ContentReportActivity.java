/*
 * Lets the user report an online sticker pack or a single sticker by ticking category tags and
 * typing optional text, then sends the report and closes. The target is not passed in the intent:
 * submitReport reads it from AppContext under "report_online_pack" first and
 * "report_online_sticker" second, so a pack entry wins when both are present. Tags picked through
 * toggleTag collect in selectedTags, and reportPack or reportSticker hands that list plus the text
 * to the matching API.
 */
package com.bratelio.sticker.moudle.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.analytics.EventTracker;
import app.sticker.api.OnlinePackApi;
import app.sticker.api.OnlineStickerApi;
import core.AppContext;
import com.google.android.material.internal.FlowLayout;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.pojo.OnlineSticker;
import com.bratelio.sticker.pojo.OnlineStickerPack;
import com.bratelio.sticker.widgets.CustomTitleBar;
import beldetro.BaseActivity;
import app.permission.model.StickerHelper;
import app.permission.model.UGCPackHelper;
import titlebar.TitleBar.TitleBarConfig;
import app.media.StringUtils;
import app.media.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ContentReportActivity extends BaseActivity {

    /**
     * Labels shown to the user, by position. Index i here must line up with the key getTagName(i)
     * returns, because the label and the sent key are paired only by index.
     */
    private final static int[] reportTagIds = new int[]{R.string.report_tag_2, R.string.report_tag_4
            , R.string.report_tag_1, R.string.report_tag_3};
    /**
     * Maps a tag position to the fixed key sent in the report, and any index outside 0–3 gives
     * "no". For example, index 2 shows report_tag_1 and sends "drugs".
     */
    private String getTagName(int index) {
        switch (index) {
            case 0:
                return "minors";
            case 1:
                return "porn";
            case 2:
                return "drugs";
            case 3:
                return "violence";
        }

        return "no";
    }

    /**
     * Keys of the selected tags, in the order they were picked. toggleTag keeps each key at most
     * once, and a report may append "user_input".
     */
    private List<String> selectedTags = new ArrayList<>();

    private void initTitleBar() {
        CustomTitleBar titleBar = findViewById(R.id.title_bar);
        TitleBarConfig titleConfig = new TitleBarConfig.TitleBarConfigBuilder()
                .setBgColor(getResources().getColor(R.color.titlebar_bg))
                .setTitleColor(getResources().getColor(R.color.titlebar_title_color))
                .setBackListener(this::onTitleBackClick)
                .setBackIcon(R.drawable.thin_back)
                .setShowBack(true)
                .build();
        titleBar.setConfig(titleConfig);
        titleBar.setTitle(getString(R.string.report_pack_tip));
    }

    private void onTitleBackClick(View view) {
        onBackPressed();
    }

    private void initViews() {
        EditText reportEditText = findViewById(R.id.report_content);
        FlowLayout tagContainer = findViewById(R.id.tag_container);
        // Clears the container so the tag views added below are the only ones.
        tagContainer.removeAllViews();
        for(int i=0; i<reportTagIds.length; i++) {
            View tagItem = LayoutInflater.from(this).inflate(R.layout.pack_report_tag_item_view, null);
            TextView tagTv = tagItem.findViewById(R.id.tag_tv);
            // Captured per iteration so each click listener toggles its own key.
            String tagText = getTagName(i);
            tagTv.setText(getString(reportTagIds[i]));
            tagTv.setOnClickListener(v -> toggleTag(tagText, tagTv, v));
            tagContainer.addView(tagItem);
        }

        findViewById(R.id.report_btn).setOnClickListener(v -> onSubmitClick(reportEditText, v));

        // Focuses the text box and asks for the keyboard. Any exception here is swallowed, so it
        // cannot stop the screen from opening.
        try {
            reportEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(reportEditText, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception ignored){}
    }

    private void onSubmitClick(EditText reportEditText, View view) {
        submitReport(reportEditText.getText().toString());
    }

    /**
     * Adds the key if absent or removes it if present, then sets the view's selected state from
     * the list so the highlight matches membership.
     */
    private void toggleTag(String tag, TextView tv, View v) {
        if(selectedTags.contains(tag)) {
            selectedTags.remove(tag);
        } else {
            selectedTags.add(tag);
        }

        tv.setSelected(selectedTags.contains(tag));
    }

    /**
     * The success toast and finish run after the branch in every case, including when neither
     * context entry holds a matching object.
     */
    private void submitReport(String more) {
        if(AppContext.get("report_online_pack") instanceof OnlineStickerPack) {
            reportPack(more);
        } else if (AppContext.get("report_online_sticker") instanceof OnlineSticker) {
            reportSticker(more);
        }
        ToastUtils.showLong(this, "Report Success!");
        finish();
    }

    private void reportPack(String more) {
        EventTracker.logEvent("Pack_Report_Submit");
        OnlineStickerPack pack = (OnlineStickerPack)AppContext.get("report_online_pack");
        // Non-empty text adds the extra "user_input" key alongside the picked tags.
        if(!StringUtils.isEmpty(more)) {
            selectedTags.add("user_input");
        }
        // A null pack returns after the event is logged, so no request is sent.
        if (null == pack)  return;
        // The same code 3 goes to both the operation type and the local pack-id record.
        OnlinePackApi.operatePackWithTags(pack.getIdentifier(), OnlinePackApi.OperationType.fromCode(3), selectedTags, more, 0);
        UGCPackHelper.updatePackIdList(pack.getIdentifier(), 3);
    }

    private void reportSticker(String more) {
        EventTracker.logEvent("Sticker_Report_Submit");

        OnlineSticker sticker = (OnlineSticker)AppContext.get("report_online_sticker");

        if(!StringUtils.isEmpty(more)) {
            selectedTags.add("user_input");
        }

        OnlineStickerApi.recordOperationWithTags(sticker,
                OnlineStickerApi.StickerOperation.REPORT, selectedTags, more);
        // Records the report locally for this sticker after the API call.
        StickerHelper.recordStickerAction(sticker, "report");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTitleBar and initViews look up their views.
        setContentView(R.layout.activity_pack_report);

        initTitleBar();
        initViews();
    }
}
