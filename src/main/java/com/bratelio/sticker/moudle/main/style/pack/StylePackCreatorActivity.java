/*
 * Collects a name and creator for a new style sticker pack, checks both, creates the pack through
 * StickerPackRepository, and on success finishes with result code 222 and may open the new pack.
 * The intent flags read in onCreate drive both initViews and onPackCreated, so they must be set
 * before initViews runs. submitPack does its work in a posted task, and both failure and success
 * return through ThreadUtils.runUiTask. The loading dialog shown during creation is dismissed on
 * failure or in onDestroy.
 */
package com.bratelio.sticker.moudle.main.style.pack;

import beldetro.BaseActivity;
import beldetro.BeldeTro;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import app.analytics.EventTracker;
import com.calrolin.common.utils.ThreadUtils;
import com.calrolin.usercenter.UserManager;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.pojo.StickerPack;

import app.config.RemoteConfigManager;

import dialog.ActivityHelper;

import animation.LoadingAnimator;

import java.util.Arrays;

import core.AppContext;

import helper.StickerPackRepository;

import task.Task;
import task.UiTask;

import app.media.StringUtils;
import app.media.TextInputUtils;
import app.media.ToastUtils;

public class StylePackCreatorActivity extends BaseActivity {
    private EditText nameInput;
    private EditText creatorInput;
    private SwitchCompat animSwitch;
    /**
     * These defaults hold only until onCreate overwrites them from the intent extras
     * "need_2_detail", "force" and "anim".
     */
    private boolean needDetail = true;
    /**
     * When true, the animation switch is disabled, so the user cannot change the value preset from
     * animEnabled.
     */
    private boolean forceEnabled = false;
    private boolean animEnabled = false;

    private void initViews() {
        final View submitBtn = findViewById(R.id.submit_btn);
        nameInput = findViewById(R.id.name_input);
        creatorInput = findViewById(R.id.creator_input);
        findViewById(R.id.close_btn).setOnClickListener(v -> onCloseClick(v));
        submitBtn.setOnClickListener(v -> onSubmitClick(v));
        TextInputUtils.showKeyboard(this, nameInput);
        animSwitch = findViewById(R.id.anim_switch);
        // Remote config only hides the switch. Its checked state is still read on submit, so a
        // hidden switch submits animEnabled as the caller gave it.
        animSwitch.setVisibility(RemoteConfigManager.getInstance().isAnimSupported() ? View.VISIBLE : View.GONE);
        animSwitch.setChecked(animEnabled);
        animSwitch.setEnabled(!forceEnabled);
    }

    private void onCloseClick(View v) {
        TextInputUtils.hideKeyboard(this, Arrays.asList(creatorInput, nameInput));
        onBackPressed();
        EventTracker.trackEvent("StylePackCreator_Btn_Close_Click");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style_pack_creator);
        // Extras are read before initViews because the switch's checked and enabled states come
        // from these fields.
        forceEnabled = getIntent().getBooleanExtra("force", false);
        animEnabled = getIntent().getBooleanExtra("anim", false);
        needDetail = getIntent().getBooleanExtra("need_2_detail", true);
        initViews();
        EventTracker.trackEvent("StylePackCreator_Open");
    }

    @Override
    protected void onDestroy() {
        ActivityHelper.dismissLoading(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume for a logged-in user and overwrites any creator text already
        // typed with the account name.
        if (creatorInput != null && UserManager.getInstance().isLoggedIn()) {
            creatorInput.setText(UserManager.getInstance().getUserOrFake().getName());
        }
    }

    private void onSubmitClick(View v) {
        submitPack();
    }

    private void showAddFailed() {
        ThreadUtils.runUiTask(new UiTask() {
            @Override
            public void execute() {
                // The loading dialog is cleared before the toast, so the form is usable again for
                // a retry.
                ActivityHelper.dismissLoading(StylePackCreatorActivity.this);
                ToastUtils.show(StylePackCreatorActivity.this, "Add Failed, Please try again!");
            }
        }, 0, 0);
    }

    private void onPackCreated(final String packId) {
        ThreadUtils.runUiTask(new UiTask() {
            @Override
            public void execute() {
                // Result code 222 tells the caller that a pack was created. The detail screen
                // opens through the application context after this activity has been told to
                // finish.
                StylePackCreatorActivity.this.setResult(222);
                StylePackCreatorActivity.this.finish();
                if (needDetail) {
                    BeldeTro.openPackById(AppContext.get(), packId, "StyleCreator");
                }
                EventTracker.trackEvent("StylePackCreator_Btn_Submit_Click");
            }
        }, 0, 0);
    }

    private void submitPack() {
        ThreadUtils.postDelayed(new Task() {
            @Override
            public void run() {
                // Both values are trimmed before the check, so "  ab  " becomes "ab", which has
                // length 2 and fails the 3-character minimum.
                String name = nameInput.getText().toString().trim();
                String creator = creatorInput.getText().toString().trim();
                // Name and creator both need at least 3 characters
                if (StringUtils.isEmpty(creator) || creator.length() < 3 ||
                        StringUtils.isEmpty(name) || name.length() < 3) {
                    // The error tip animates in, and a second task hides it through c() after 3000
                    // ms. No pack is created on this path.
                    LoadingAnimator.showView(findViewById(R.id.input_error_tip), 3, null);
                    ThreadUtils.postDelayed(new Task() {
                        public void run() {
                            c();
                        }
                    }, 3000);
                    return;
                }
                ActivityHelper.showLoading(StylePackCreatorActivity.this, getString(R.string.loading), false);
                // isChecked reflects any user toggle, or animEnabled unchanged when force disabled
                // the switch.
                final StickerPack pack = StickerPackRepository.createStylePack(name, creator, animSwitch.isChecked());
                if (pack == null) {
                    showAddFailed();
                    return;
                }
                // A null pack counts as a failure. Otherwise the hand-off to onPackCreated waits
                // 1000 ms while the loading dialog stays up.
                ThreadUtils.postDelayed(new Task() {
                    @Override
                    public void run() {
                        d(pack);
                    }
                }, 1000);
            }

            private void c() {
                LoadingAnimator.hideView(findViewById(R.id.input_error_tip), 1, null);
            }

            private void d(StickerPack pack) {
                onPackCreated(pack.getIdentifier());
            }
        }, 0);
    }
}
