/*
 * A developer settings screen that shows build, user and token details and lets someone change
 * runtime flags, the API host and cached data. onCreate fills every view from the current values
 * in AppConfig, Prefs, RemoteConfigManager and UserManager, then attaches handlers that write each
 * change straight back to the same store. onResume and onPause start and stop a once-a-second
 * countdown display. The title-bar back arrow is ignored for 2 seconds after the screen is
 * created.
 */
package com.bratelio.sticker.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.MobileAds;
import com.calrolin.common.utils.ThreadUtils;
import com.calrolin.usercenter.UserManager;
import com.calrolin.uikit.widget.ITextView;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.data.config.HttpApisConf;
import com.bratelio.sticker.http.HttpApiHelper;
import com.bratelio.sticker.widgets.CardBtn;
import com.bratelio.sticker.widgets.CustomTitleBar;

import core.AppContext;

import app.config.RemoteConfigManager;

import app.consent.CMPHelper;

import app.dayone.DayOneHelper;

import app.image.DraweeControllers;

import logging.Logger;

import app.session.Prefs;

import app.permission.model.PackPresetHelper;

import app.push.PushChecker;
import app.push.WANotificationHelper;

import helper.ShareHelper;

import app.sticker2.StickerFileManager;

import titlebar.TitleBar;

import beldetro.BaseActivity;
import beldetro.BeldeTro;

import app.media.AppConfig;
import app.media.AppLauncher;
import app.media.FileUtils;
import app.media.StringUtils;
import app.media.ToastUtils;
import app.media.UriUtils;

import java.io.File;

public class SuperManActivity extends BaseActivity {
    private static final String TAG = "SuperManActivity";

    /**
     * Set only once, in onCreate, and never updated on a back press, so handleBackExit measures
     * time since creation rather than time between presses.
     */
    private long lastBackPressTime;
    /**
     * Non-null only between onResume and onPause; refreshWaitTime also uses it as its stop signal.
     */
    private ITextView waitTimeView;

    /**
     * Copies the device id that initDebugInfo read from Prefs when the screen was built. An empty
     * value only shows a toast. Otherwise the id is copied as plain text, confirmed and logged;
     * the View argument only matches the click-listener shape.
     */
    private void copyFcmToken(String deviceId, View v) {
        if (TextUtils.isEmpty(deviceId)) {
            ToastUtils.showShort(this, "fcm token NaN");
        } else {
            ClipData mClipData = ClipData.newPlainText("text", deviceId);
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            cm.setPrimaryClip(mClipData);
            ToastUtils.showShort(this, "copy fcm token succ");
            Logger.info(TAG, "fcm token:" + deviceId);
        }
    }

    /**
     * Same flow as copyFcmToken, for the token captured when the screen was built.
     */
    private void copyFirebaseToken(String firebaseToken, View v) {
        if (TextUtils.isEmpty(firebaseToken)) {
            ToastUtils.showShort(this, "firebase token NaN");
        } else {
            ClipData mClipData = ClipData.newPlainText("text", firebaseToken);
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            cm.setPrimaryClip(mClipData);
            ToastUtils.showShort(this, "copy firebase token succ");
            Logger.info(TAG, "firebase_token:" + firebaseToken);
        }
    }

    /**
     * Saves the raw field text with no trimming, so an empty field stores an empty string; the
     * toast is shown before the write.
     */
    private void saveInsertKey(EditText mInsertKy, View view) {
        ToastUtils.showShort(this, "saved");
        Prefs.getInstance().put("ONLINE_INSERT_KEY", mInsertKy.getText().toString());
    }

    /**
     * Redraws the countdown and schedules itself again one second later, so it repeats until
     * onPause clears waitTimeView and the next scheduled call returns early.
     */
    private void refreshWaitTime() {
        if (waitTimeView == null) {
            return;
        }

        waitTimeView.setText(PushChecker.INSTANCE.getCountdownText());
        // Posting on the view queues the next tick on the UI thread without blocking it.
        waitTimeView.postDelayed(this::refreshWaitTime, 1000);
    }

    /**
     * Only the title-bar back click reaches this method; system back presses take the base
     * activity's path.
     */
    private void handleBackExit() {
        // Ignore the back action during the first 2 seconds after the screen opened
        long now = System.currentTimeMillis();
        if (now - lastBackPressTime < 2000L) {
            return;
        }
        finish();
    }

    private void initTitleBar() {
        CustomTitleBar mCustomTitleBar = findViewById(R.id.main_title);
        mCustomTitleBar.setConfig(new TitleBar.TitleBarConfig.TitleBarConfigBuilder()
                .backgroundColor(getResources().getColor(R.color.titlebar_bg))
                .titleColor(getResources().getColor(R.color.titlebar_title_color))
                .backClickListener(this::onTitleBack)
                .backIcon(R.drawable.back)
                .showBack(true)
                .build());
        mCustomTitleBar.setTitle(getString(R.string.supper_man));
    }

    /**
     * Fills the debug views and wires their controls in one pass. Each switch is set to its stored
     * value before its listener is attached, so the initial setChecked does not write the same
     * value back.
     */
    private void initDebugInfo() {
        try {
            // If the package lookup throws, the stack trace is printed and the version text keeps
            // its layout default; the rest of the setup still runs.
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            TextView version = findViewById(R.id.version_info);
            int code = pinfo.versionCode;
            String name = pinfo.versionName;
            version.setText("code:" + code + "; name=" + name +
                    "\nBucket=" + RemoteConfigManager.getInstance().getApiBucket() +
                    "\nApi version=" + RemoteConfigManager.getInstance().getAuditMode());
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView userId = findViewById(R.id.user_id);
        userId.setText(TextUtils.isEmpty(UserManager.getInstance().getUserOrFake().getId()) ? "NaN" : UserManager.getInstance().getUserOrFake().getId());
        findViewById(R.id.user_id_container).setOnClickListener(this::copyUserId);

        TextView deviceId = findViewById(R.id.fcm_token);
        // The fallback is the literal text "null", so NaN appears only when the stored value is
        // empty.
        String device = Prefs.getInstance().getStringWithDefault("device_id", "null");
        deviceId.setText(TextUtils.isEmpty(device) ? "NaN" : device);
        // The lambda captures the id read here, so a later change in Prefs is not seen until the
        // screen is rebuilt.
        findViewById(R.id.fcm_token_container).setOnClickListener(v -> copyFcmToken(device, v));

        TextView firebaseToken = findViewById(R.id.firebase_token);
        String token = Prefs.getInstance().getString("firebase_token");
        firebaseToken.setText(!TextUtils.isEmpty(token) ? token : "NaN");
        findViewById(R.id.firebase_token_container).setOnClickListener(v -> copyFirebaseToken(token, v));

        SwitchCompat waStatus = findViewById(R.id.wa_switch);
        waStatus.setChecked(AppConfig.isWaEnabled());
        waStatus.setOnCheckedChangeListener(SuperManActivity::onWaChanged);

        SwitchCompat diyStatus = findViewById(R.id.diy_switch);
        diyStatus.setChecked(AppConfig.isDiyEnabled());
        diyStatus.setOnCheckedChangeListener(SuperManActivity::onDiyChanged);

        SwitchCompat superModeWitch = findViewById(R.id.super_mode);
        superModeWitch.setChecked(AppConfig.isSuperModeEnabled());
        superModeWitch.setOnCheckedChangeListener(SuperManActivity::onSuperModeChanged);

        SwitchCompat defaultDataWitch = findViewById(R.id.default_data_mode);
        defaultDataWitch.setChecked(AppConfig.isDefaultDataEnabled());
        defaultDataWitch.setOnCheckedChangeListener(SuperManActivity::onDefaultDataChanged);

        SwitchCompat animStatus = findViewById(R.id.anim_support);
        animStatus.setChecked(AppConfig.isAnimSupported());
        animStatus.setOnCheckedChangeListener(SuperManActivity::onAnimSupportChanged);

        SwitchCompat littleBoyStatus = findViewById(R.id.force_little_boy);
        littleBoyStatus.setChecked(AppConfig.isForceLittleBoy());
        littleBoyStatus.setOnCheckedChangeListener(SuperManActivity::onLittleBoyChanged);

        SwitchCompat wa2DownloadStatus = findViewById(R.id.force_download);
        // These two flags are stored as int 1 or 0 rather than as booleans, and 1 alone counts as
        // checked.
        wa2DownloadStatus.setChecked(Prefs.getInstance().getInt("super_man:wa_to_download_enable_status", 0) == 1);
        wa2DownloadStatus.setOnCheckedChangeListener(SuperManActivity::onForceDownloadChanged);

        SwitchCompat pushDefault = findViewById(R.id.push_default_open);
        pushDefault.setChecked(Prefs.getInstance().getInt("super_man:push_default_enable_status", 0) == 1);
        pushDefault.setOnCheckedChangeListener(SuperManActivity::onPushDefaultChanged);
        findViewById(R.id.push_default_send).setOnClickListener(SuperManActivity::onPushDefaultSend);

        findViewById(R.id.fb_test_btn).setOnClickListener(this::openFbLink);


        // The array order must match the position numbers in onItemSelected below: 0 is
        // production, 1 is test, 2 and 3 are the two staging hosts.
        String[] list = new String[]{
                "Product",
                "Test",
                "ID -HOST",
                "BR -HOST"
        };

        // Preselect the spinner entry matching the current API host
        HttpApisConf conf = RemoteConfigManager.getInstance().getHttpApisConf();
        int initial = 0;
        for (int i = 0; i < list.length; i++) {
            if (StringUtils.contains(conf.getHost(), "test")) {
                initial = 1;
            }else if (StringUtils.contains(conf.getHost(), "staging-id.backend.example")) {
                initial = 2;
            }else if (StringUtils.contains(conf.getHost(), "staging-br.backend.example")) {
                initial = 3;
            }
        }
        AppCompatSpinner mSpinner = (AppCompatSpinner) findViewById(R.id.api_spinner);
        ArrayAdapter<String> mListAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
        mListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(mListAdapter);
        mSpinner.setSelection(initial);
        // Each selection writes the host at once. Every position other than 1 to 3 falls through
        // to the production host.
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 3) {
                    AppConfig.setApiHost("https://staging-br.backend.example");
                }else if (position == 2) {
                    AppConfig.setApiHost("https://staging-id.backend.example");
                }else if (position == 1) {
                    AppConfig.setApiHost("https://test.backend.example");
                }else  {
                    AppConfig.setApiHost("https://prod.backend.example");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        TextView forceLittleBoyRate = findViewById(R.id.force_little_boy_rate);
        forceLittleBoyRate.setText(String.valueOf(AppConfig.getLittleBoyRate()));
        AppCompatSeekBar forceLittleBoyRateSeekBar = findViewById(R.id.force_little_boy_rate_seek);
        // The stored rate is shown on a bar of integer steps of 0.1, and the cast truncates: a
        // rate of 0.75 becomes progress 7.
        forceLittleBoyRateSeekBar.setProgress((int) (AppConfig.getLittleBoyRate() * 10));
        forceLittleBoyRateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The inverse conversion, for example progress 7 gives 0.7, which is saved and
                // then read back into the label.
                float boyRate = progress / 10f;
                AppConfig.setLittleBoyRate(boyRate);
                forceLittleBoyRate.setText(String.valueOf(AppConfig.getLittleBoyRate()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        findViewById(R.id.send_little_boy_broadcast).setOnClickListener(this::sendLittleBoyBroadcast);

        // The first button clears every cache in clearAllCaches; the second clears only the HTTP
        // client cache.
        findViewById(R.id.clear_caches).setOnClickListener(SuperManActivity::onClearCaches);
        findViewById(R.id.clear_okhttp_caches).setOnClickListener(SuperManActivity::onClearOkHttpCaches);

        EditText mScanPath = findViewById(R.id.wa_scan_path);
        // Prefilled with the current sticker directory, so tapping scan without editing sets it
        // again unchanged.
        mScanPath.setText(StickerFileManager.getStickerDir());
        findViewById(R.id.wa_scan_btn).setOnClickListener(view -> scanWaPath(mScanPath, view));

        EditText mOpenPack = findViewById(R.id.open_pack_editor);
        findViewById(R.id.open_pack_btn).setOnClickListener(v -> openPack(mOpenPack, v));
        // A tap opens the pack through openPackById; a long press opens the sticker detail screen
        // for the same id.
        findViewById(R.id.open_pack_btn).setOnLongClickListener(v -> openPackLongClick(mOpenPack, v));

        EditText mForceVerCode = findViewById(R.id.force_version_code_editor);
        mForceVerCode.setText(String.valueOf(RemoteConfigManager.getInstance().getVersionCode()));
        findViewById(R.id.force_version_code_btn).setOnClickListener(v -> forceVersionCode(mForceVerCode, v));

        EditText mForceGroup = findViewById(R.id.force_group_editor);
        // The group id is read once here; the long-press handler logs this value, not the text
        // later typed into the field.
        String abUserGroupId = UserManager.getInstance().getRemoteUserGroupId();
        mForceGroup.setText(abUserGroupId);
        View forceGroupBtn = findViewById(R.id.force_group_btn);
        forceGroupBtn.setOnClickListener(v -> forceGroup(mForceGroup, v));
        forceGroupBtn.setOnLongClickListener(v -> onForceGroupLongClick(abUserGroupId, v));

        SwitchCompat proView = findViewById(R.id.pro_switch);
        proView.setChecked(AppConfig.isProEnabled());
        proView.setOnCheckedChangeListener(SuperManActivity::onProChanged);

        SwitchCompat skipChatLimitView = findViewById(R.id.skip_chat_limit_switch);
        skipChatLimitView.setChecked(AppConfig.isSkipChatLimit());
        skipChatLimitView.setOnCheckedChangeListener(SuperManActivity::onSkipChatLimitChanged);

        findViewById(R.id.reset_cmp).setOnClickListener(this::resetCmp);
        findViewById(R.id.show_wa_notif).setOnClickListener(this::showWaNotif);
        findViewById(R.id.admob_inspector).setOnClickListener(this::openAdInspector);
    }

    /**
     * The saved key is copied into the field only when it is non-empty; otherwise the field keeps
     * its layout default.
     */
    private void initInsertKey() {
        EditText mInsertKey = findViewById(R.id.insert_key);
        String insertKey = Prefs.getInstance().getString("ONLINE_INSERT_KEY");
        if (!StringUtils.isEmpty(insertKey)) {
            mInsertKey.setText(insertKey);
        }

        CardBtn mSaveBtn = findViewById(R.id.insert);
        mSaveBtn.setOnClickListener(v -> saveInsertKey(mInsertKey, v));
    }

    private void openFbLink(View v) {
        EditText link = findViewById(R.id.fb_link);
        String url = "fb://facewebmodal/f?href=" + link.getText().toString();
        ShareHelper.goFacebook(this, UriUtils.parse(url));
    }

    /**
     * Clears the helper, preset and image caches, deletes the AppApi folder under the app cache
     * directory, and clears the HTTP cache. It is static and uses AppContext rather than the
     * activity, so it does not depend on the screen still existing.
     */
    private static void clearAllCaches() {
        DayOneHelper.clearCache();
        PackPresetHelper.clearPresetCache();
        FileUtils.deleteDir(AppContext.getContext().getCacheDir().getAbsolutePath() + File.separator + "AppApi");
        //Clear Okhttp Caches
        HttpApiHelper.clearCache();
        DraweeControllers.getInstance().clear();
    }

    /**
     * Empty input is ignored; any other text, with no trimming or existence check, becomes the
     * custom sticker directory.
     */
    private static void scanWaPath(EditText editText, View view) {
        String path = editText.getText().toString();
        if (StringUtils.isEmpty(path)) {
            return;
        }

        StickerFileManager.setCustomDir(path);
    }

    /**
     * Reads the user id again at click time, unlike the token copies, so it shows the current id
     * rather than the one captured when the screen was built.
     */
    private void copyUserId(View v) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserOrFake().getId())) {
            ToastUtils.showShort(this, "user id NaN");
        } else {
            ClipData mClipData = ClipData.newPlainText("text", UserManager.getInstance().getUserOrFake().getId());
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            cm.setPrimaryClip(mClipData);
            ToastUtils.showShort(this, "copy user id succ");
            Logger.info(TAG, "user id:" + UserManager.getInstance().getUserOrFake().getId());
        }
    }

    private void openPack(EditText mOpenPack, View view) {
        String packId = mOpenPack.getText().toString();
        if (StringUtils.isEmpty(packId)) {
            return;
        }

        BeldeTro.openPackById(this, packId, "online");
    }

    /**
     * Returns true even for an empty id, so the long press is always consumed and the ordinary
     * click handler does not also run.
     */
    private boolean openPackLongClick(EditText mOpenPack, View view) {
        String packId = mOpenPack.getText().toString();
        if (StringUtils.isEmpty(packId)) {
            return true;
        }
        BeldeTro.openStickerDetail(this, packId, null, null, true,
                "online", null, -1, -1, null);
        return true;
    }

    /**
     * Only text that parses as a long is saved. Input such as "12a" throws, the error is
     * swallowed, and no toast appears, so a missing "ok" means nothing was stored.
     */
    private void forceVersionCode(EditText mForceVerCode, View view) {
        String inputStr = mForceVerCode.getText().toString();
        if (StringUtils.isEmpty(inputStr)) {
            return;
        }
        try {
            long forceVersionCode = Long.parseLong(inputStr);
            AppConfig.setForceVersionCode(forceVersionCode);
            ToastUtils.showShort(this, "ok");
        } catch (Throwable ignore) {
        }
    }

    /**
     * The empty check runs on the untrimmed text, so input made only of spaces passes and is
     * stored as an empty id. Saving also sets join_group to false alongside the forced id.
     */
    private void forceGroup(EditText mForceGroup, View view) {
        if (StringUtils.isEmptyCharSequence(mForceGroup.getText())) {
            return;
        }

        String forceGroupId = mForceGroup.getText().toString().trim();
        Prefs prefs = Prefs.getInstance();
        prefs.put("super_remote_user_group_id", forceGroupId);
        prefs.put("join_group", false);
        ToastUtils.showShort(this, "ok");
    }


    /**
     * lastBackPressTime is set after the title bar exists but before the rest of setup, so the 2
     * second back-press window starts from this point.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_superman);

        initTitleBar();

        lastBackPressTime = System.currentTimeMillis();

        initDebugInfo();

        initInsertKey();
    }

    /**
     * Clearing the reference stops the countdown loop at its next tick instead of letting it keep
     * running while the screen is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        waitTimeView = null;
    }

    /**
     * The view is looked up again on each resume and the loop restarted, since onPause dropped the
     * reference.
     */
    @Override
    protected void onResume() {
        super.onResume();
        waitTimeView = findViewById(R.id.push_default_wait_time);
        refreshWaitTime();
    }

    /**
     * Passes this activity to CMPHelper.resetConsent as its context.
     */
    private void resetCmp(View view) {
        CMPHelper.resetConsent(this);
    }

    private void showWaNotif(View view) {
        WANotificationHelper.sendNotification(this);
    }

    /**
     * Called when the ad inspector closes; the error is logged as given, and a null value is
     * logged as the text null.
     */
    private static void logAdInspectorClosed(AdInspectorError err) {
        Logger.info(TAG, "onAdInspectorClosed. err: " + err);
    }

    private void openAdInspector(View view) {
        // 直接打开Admob调试工具.
        MobileAds.openAdInspector(this, SuperManActivity::logAdInspectorClosed);
    }

    /**
     * This and the other switch handlers below write the new state straight to AppConfig, so a
     * change applies at once with no save step.
     */
    private static void onWaChanged(CompoundButton compoundButton, boolean isChecked) {
        AppConfig.setWaEnabled(isChecked);
    }

    private static void onDiyChanged(CompoundButton compoundButton, boolean isChecked) {
        AppConfig.setDiyEnabled(isChecked);
    }

    private static void onSuperModeChanged(CompoundButton compoundButton, boolean isChecked) {
        AppConfig.setSuperMode(isChecked);
    }

    private static void onDefaultDataChanged(CompoundButton compoundButton, boolean isChecked) {
        AppConfig.setDefaultData(isChecked);
    }

    private static void onAnimSupportChanged(CompoundButton compoundButton, boolean isChecked) {
        AppConfig.setAnimSupport(isChecked);
    }

    private void onTitleBack(View view) {
        handleBackExit();
    }

    private static void onLittleBoyChanged(CompoundButton compoundButton, boolean isChecked) {
        AppConfig.setForceLittleBoy(isChecked);
    }

    /**
     * Stores 1 when checked and 0 otherwise, matching the == 1 check used when the switch is first
     * set up.
     */
    private static void onForceDownloadChanged(CompoundButton compoundButton, boolean isChecked) {
        int status = isChecked ? 1 : 0;
        Prefs.getInstance().put("super_man:wa_to_download_enable_status", status);
    }

    /**
     * Same 1 or 0 encoding, under the key that initDebugInfo reads for the push-default switch.
     */
    private static void onPushDefaultChanged(CompoundButton compoundButton, boolean isChecked) {
        int status = isChecked ? 1 : 0;
        Prefs.getInstance().put("super_man:push_default_enable_status", status);
    }

    /**
     * Starts a send through PushChecker; the countdown text that refreshWaitTime shows comes from
     * the same PushChecker instance.
     */
    private static void onPushDefaultSend(View view) {
        PushChecker.INSTANCE.sendAndReschedule();
    }

    /**
     * Launches another installed app by its fixed package name, using the application context
     * instead of the activity.
     */
    private void sendLittleBoyBroadcast(View view) {
        AppLauncher.launchApp(getApplicationContext(), "com.dratetia.textsticker");
    }

    /**
     * Hands clearAllCaches to ThreadUtils.execute rather than running the file deletions inside
     * the click callback.
     */
    private static void onClearCaches(View view) {
        ThreadUtils.execute(SuperManActivity::clearAllCaches);
    }

    /**
     * Clears only the HTTP cache, the same call that clearAllCaches makes as its fourth step.
     */
    private static void onClearOkHttpCaches(View view) {
        HttpApiHelper.clearCache();
    }

    /**
     * Logs the group id captured when the screen was built and returns true, so the long press is
     * consumed and forceGroup does not also run.
     */
    private static boolean onForceGroupLongClick(String abUserGroupId, View view) {
        Logger.info(TAG, "group id =" + abUserGroupId);
        return true;
    }

    /**
     * Writes the new state straight to AppConfig, like the other switch handlers.
     */
    private static void onProChanged(CompoundButton compoundButton, boolean b) {
        AppConfig.setProEnabled(b);
    }

    private static void onSkipChatLimitChanged(CompoundButton compoundButton, boolean isChecked) {
        AppConfig.setSkipChatLimit(isChecked);
    }
}
