/*
 * Lets the user give an online sticker pack a name, up to five hashtags and optional Facebook and
 * Instagram names, then saves them. onCreate takes the pack out of AppContext using the key in the
 * "supply_pack_key" extra and closes at once if it is absent, so initViews and every handler after
 * it can rely on pack being set. The tag list starts as a copy of the pack's tags and is redrawn
 * by refreshTagViews after each add or delete. submit checks the name, stores the contact names in
 * the user profile, and sends the name, tags and contact info for the pack.
 */
package com.bratelio.sticker.moudle.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.analytics.EventTracker;
import app.sticker.api.OnlinePackApi;
import core.AppContext;
import com.google.android.material.internal.FlowLayout;
import com.calrolin.common.utils.ThreadUtils;
import com.calrolin.usercenter.User;
import com.calrolin.usercenter.UserManager;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.pojo.OnlineStickerPack;
import com.bratelio.sticker.widgets.SimpleTextWatcher;
import beldetro.BaseActivity;
import dialog.ActivityHelper;
import tags.TagHistory;
import app.media.CollectionUtils;
import app.media.StringUtils;
import app.media.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PackInfoSupplyActivity extends BaseActivity {
    private View submitBtn;
    private EditText nameInput;
    private TextView nameTips;
    private FlowLayout tagContainer;
    private EditText tagInput;
    private View tagInputContinue;
    private TextView tagInputMaxTips;
    private View maxTagCountTip;
    private ImageView expandContactBtn;
    private View contactInputArea;
    private EditText fbInput;
    private TextView fbRef;
    private EditText insInput;
    private TextView insRef;
    private OnlineStickerPack pack;
    /**
     * Working tag list shown as chips. addTag caps it at five, and it can hold the same text twice
     * because addTag does not check for repeats.
     */
    private List<String> tags = new ArrayList<>();

    private void initViews() {
        submitBtn = findViewById(R.id.submit_btn);
        nameInput = findViewById(R.id.name_input);
        nameTips = findViewById(R.id.name_input_tips);
        nameInput.setOnFocusChangeListener((v, hasFocus) -> onNameFocusChanged(v, hasFocus));
        // Submit is enabled only when the trimmed name has at least 5 characters. For example,
        // "abcd " trims to 4 and disables it.
        nameInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String name = nameInput.getText().toString().trim();
                if(StringUtils.isEmpty(name) || name.length() < 5) {
                    submitBtn.setEnabled(false);
                } else {
                    submitBtn.setEnabled(true);
                }
            }
        });

        tagContainer = findViewById(R.id.tag_container);

        tagInput = findViewById(R.id.tag_input);
        tagInputContinue = findViewById(R.id.tag_input_continue);
        tagInputMaxTips = findViewById(R.id.tag_input_max_tips);
        maxTagCountTip = findViewById(R.id.max_tag_count_tip);
        // The add-tag button needs at least 3 trimmed characters and fewer than 5 tags. The length
        // hint appears from 18 characters on.
        tagInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String tagStr = tagInput.getText().toString().trim();
                if(StringUtils.isEmpty(tagStr) || tagStr.length() < 3 || tags.size() >= 5) {
                    tagInputContinue.setEnabled(false);
                } else {
                    tagInputContinue.setEnabled(true);
                }
                if(tagStr.length() >= 18) {
                    tagInputMaxTips.setVisibility(View.VISIBLE);
                } else {
                    tagInputMaxTips.setVisibility(View.INVISIBLE);
                }
            }
        });
        tagInput.setOnEditorActionListener((v, actionId, event) -> onTagEditorAction(v, actionId, event));
        tagInputContinue.setOnClickListener(this::onAddTagClick);

        expandContactBtn = findViewById(R.id.expand_contact_btn);
        contactInputArea = findViewById(R.id.contact_input_area);
        fbInput = findViewById(R.id.fb_input);
        fbRef = findViewById(R.id.fb_ref);

        // Watchers are attached before the fields are filled below, so the preview links appear on
        // open when the profile already has names.
        fbInput.addTextChangedListener(new SimpleTextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                if(StringUtils.isEmpty(fbInput.getText().toString())) {
                    fbRef.setVisibility(View.INVISIBLE);
                } else {
                    fbRef.setVisibility(View.VISIBLE);
                    fbRef.setText("https://www.facebook.com/" + fbInput.getText().toString());
                }
            }
        });
        // Set after the name watcher is attached, so the submit button state is computed from the
        // prefilled name.
        if (null != pack && !StringUtils.isEmpty(pack.getName())) {
            nameInput.setText(pack.getName());
        }

        insInput = findViewById(R.id.ins_input);
        insRef = findViewById(R.id.ins_ref);

        insInput.addTextChangedListener(new SimpleTextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                if(StringUtils.isEmpty(insInput.getText().toString())) {
                    insRef.setVisibility(View.INVISIBLE);
                } else {
                    insRef.setVisibility(View.VISIBLE);
                    insRef.setText("http://instagram.com/_u/" + insInput.getText().toString());
                }
            }
        });

        User.SNSInfo info = UserManager.getInstance().getSnsInfo();
        fbInput.setText(info.getFbName());
        insInput.setText(info.getInsName());

        // When either saved name exists, the contact area starts hidden with the arrow turned 180
        // degrees. With no saved names it starts open.
        boolean showContact = !StringUtils.isEmpty(info.getFbName()) || !StringUtils.isEmpty(info.getInsName());
        contactInputArea.setVisibility(showContact ? View.INVISIBLE : View.VISIBLE);
        expandContactBtn.setRotation(showContact ? 180 : 0);
        expandContactBtn.setOnClickListener(this::onContactToggleClick);

        findViewById(R.id.close_btn).setOnClickListener(this::onCloseClick);
        submitBtn.setOnClickListener(this::onSubmitClick);

        try {
            nameInput.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(nameInput, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception ignored) {}

        // pack is non-null here because onCreate returns before initViews when it is missing.
        if (!CollectionUtils.isEmpty(pack.getTags())) {
            tags.addAll(pack.getTags());
            refreshTagViews();
        }
    }

    /**
     * Hides the hint while the field has focus. On leaving the field, shows it only if the trimmed
     * name is shorter than 5 characters, and never hides it at that point.
     */
    private void onNameFocusChanged(View v, boolean hasFocus) {
        if(hasFocus) {
            nameTips.setVisibility(View.INVISIBLE);
        } else {
            String name = nameInput.getText().toString().trim();
            if(StringUtils.isEmpty(name) || name.length() < 5) {
                nameTips.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * willDisplay is true when the area is currently visible. In that case the area is hidden, the
     * arrow turns to 180 and "Close" is logged.
     */
    private void onContactToggleClick(View v) {
        boolean willDisplay = contactInputArea.getVisibility() == View.VISIBLE;
        contactInputArea.setVisibility(willDisplay ? View.INVISIBLE : View.VISIBLE);

        expandContactBtn.setRotation(willDisplay ? 180 : 0);

        EventTracker.logEvent("PackInfoSupply_Contact_" + (willDisplay ? "Close" : "Open"));
    }

    /**
     * Back is triggered before the event is logged.
     */
    private void onCloseClick(View v) {
        onBackPressed();
        EventTracker.logEvent("PackInfoSupply_Btn_Close_Click");
    }

    /**
     * Hides the max-tag hint. refreshTagViews posts it, and onDestroy removes it so it does not
     * run on a destroyed screen.
     */
    private final Runnable hideTipRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                maxTagCountTip.setVisibility(View.INVISIBLE);
            } catch (Exception ignored) { }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            maxTagCountTip.removeCallbacks(hideTipRunnable);
        } catch (Exception ignored) { }
    }

    private void onSubmitClick(View v) {
        // Repeated taps inside the throttle window are ignored, so submit runs once.
        if(ViewUtils.isClickThrottled(v)) {
            return;
        }
        submit();
    }

    private void onTagClick(TextView tagTv, String tagText, View v) {
        showTagDeletePopup(tagTv, tagText);
    }

    /**
     * Removes only the first matching entry, redraws the chips and closes the popup. Errors are
     * swallowed.
     */
    private void removeTag(String tag, PopupWindow pop, View v) {
        try {
            tags.remove(tag);
            refreshTagViews();
            pop.dismiss();
        } catch (Exception ignored) { }
    }

    @SuppressLint("SetTextI18n")
    private void refreshTagViews() {
        // At the cap the hint shows for 2000 ms. Removing the pending callback first restarts the
        // timer, so a second refresh at the cap keeps the hint up for a full 2000 ms again.
        if(tags.size() >= 5) {
            maxTagCountTip.setVisibility(View.VISIBLE);
            maxTagCountTip.removeCallbacks(hideTipRunnable);
            maxTagCountTip.postDelayed(hideTipRunnable, 2000);
        } else {
            maxTagCountTip.setVisibility(View.INVISIBLE);
        }

        tagInputContinue.setEnabled(tags.size() < 5);

        // Chips are rebuilt from scratch each time. Each is labelled with a leading "#" and opens
        // its own delete popup.
        tagContainer.removeAllViews();
        for(String tag : tags) {
            View tagItem = LayoutInflater.from(this).inflate(R.layout.pack_info_tag_item_view, null);
            TextView tagTv = tagItem.findViewById(R.id.tag_tv);
            tagTv.setText("#" + tag);

            tagTv.setOnClickListener(v -> onTagClick(tagTv, tag, v));
            tagContainer.addView(tagItem);
        }
    }

    private void onAddTagClick(View v) {
        addTag();
    }

    private void addTag() {
        String tag = tagInput.getText().toString().trim();
        // Same limits as the input watcher: 3 or more trimmed characters and fewer than 5 tags,
        // otherwise nothing changes.
        if(StringUtils.isEmpty(tag) || tag.length() < 3 || tags.size() >= 5) {
            return;
        }
        // Clearing the field fires the watcher, which disables the button because the text is
        // empty.
        tagInput.setText("");

        // The tag is recorded in history before it joins the pack's list.
        TagHistory.add(tag);

        tags.add(tag);
        refreshTagViews();

        // Keeps the button off until new text is typed, since the field is now empty.
        tagInputContinue.setEnabled(false);
    }

    private void showTagDeletePopup(View anchor, String tag) {
        // Focusable and outside-touchable, so a tap outside dismisses it. Its content is replaced
        // with the delete view below.
        PopupWindow pop = new PopupWindow(anchor, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setClippingEnabled(false);
        pop.setFocusable(true);
        pop.setTouchable(true);
        pop.setOutsideTouchable(true);
        View delView = LayoutInflater.from(this).inflate(R.layout.pack_tag_del_pop, null);

        delView.setOnClickListener(v -> removeTag(tag, pop, v));

        pop.setContentView(delView);

        // Offset upward by the common_60 dimension from the usual drop-down position under the
        // chip.
        pop.showAsDropDown(anchor, 0, -ViewUtils.getDimenPixelSize(R.dimen.common_60), Gravity.CENTER | Gravity.TOP);
    }

    private void submit() {
        String name = nameInput.getText().toString().trim();
        // Same 5-character rule as the watcher. A short name shows the hint and nothing is sent.
        if(StringUtils.isEmpty(name) || name.length() < 5) {
            nameTips.setVisibility(View.VISIBLE);
            return;
        }

        ActivityHelper.showLoading(this, getString(R.string.loading), false);
        // When both lists are empty there is nothing to replace, so the pack's tag list is left as
        // it is.
        if(!CollectionUtils.isEmpty(tags) || !CollectionUtils.isEmpty(pack.getTags())) {
            // The local list starts with the pack's tags, so a copy of it replaces the pack's list.
            pack.setTags(new ArrayList<>(tags));
        }
        // Builds a new info object from the stored one, then overwrites only the Facebook and
        // Instagram names with the field text.
        User.SNSInfo info = new User.SNSInfo(UserManager.getInstance().getSnsInfo());
        info.setFbName(fbInput.getText().toString());
        info.setInsName(insInput.getText().toString());

        // The profile is updated before the pack request, and both receive this same info object.
        UserManager.getInstance().updateSnsInfo(info);

        OnlinePackApi.updatePackInfo(pack, name, tags, info);

        // Loading is hidden as soon as updatePackInfo returns, and the screen goes back 1000 ms
        // later.
        ActivityHelper.hideLoading(this);
        ThreadUtils.postDelayed(this::onBackPressed, 1000);
        EventTracker.logEvent("PackInfoSupply_Btn_Submit_Click");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pack_info_supply);

        String packCacheId = getIntent().getStringExtra("supply_pack_key");
        // The cache entry is removed after reading, so it is used once. A missing key or wrong
        // type closes the screen before any view is set up.
        if(!StringUtils.isEmpty(packCacheId) && (AppContext.get(packCacheId) instanceof OnlineStickerPack)) {
            pack = (OnlineStickerPack) AppContext.get(packCacheId);
            AppContext.remove(packCacheId);
        } else {
            finish();
            return;
        }
        initViews();
        EventTracker.logEvent("PackInfoSupply_Open");
    }

    /**
     * Only the Done action adds a tag, but returning true consumes every editor action, so the
     * keyboard takes no default step for any of them.
     */
    private boolean onTagEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            addTag();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
