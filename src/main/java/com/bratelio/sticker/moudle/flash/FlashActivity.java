/*
 * Runs the app's launch screen. It plays an intro, performs startup initialization on a background
 * thread, may ask for notification or storage permission, and then hands off to the next screen
 * and finishes. Two volatile flags meet in onInitReady: the silent consent check sets configDone,
 * and the init sequence sets initDone, after any permission prompt. A compare-and-set lets exactly
 * one caller continue to scheduleNextStep on the UI thread, which shows the consent flow, loads
 * ads and posts message 10001 after what remains of the flash time. FlashHandler turns 10001,
 * 10002 and 10003 into goToNextScreen, which starts the built intent at most once and posts
 * finish.
 */
package com.bratelio.sticker.moudle.flash;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.FacebookSdk;
import com.calrolin.common.utils.ThreadUtils;
import com.calrolin.usercenter.UserManager;
import com.calrolin.uikit.widget.loading.LoadingView;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.littleboy.LittleBoyService;
import com.bratelio.sticker.moudle.main.StyleActivity;
import com.bratelio.sticker.moudle.tag.ui.user.PrideDorSelectAStyleActivity;

import ad.manager.AdManager;
import app.analytics.EventTracker;
import core.AppContext;
import beldetro.BaseActivity;
import app.config.RemoteConfigManager;
import app.consent.CMPHelper;
import app.dayone.DayOneHelper;
import app.tag.PrideDorConfig;
import app.tag.PrideDorGuide;
import tracking.EventBuilder;
import helper.InstallReferrerHelper;
import helper.ShareHelper;
import helper.StickerPackRepository;
import logging.ElapsedTimer;
import logging.Logger;
import draratix.NotiRequestCounter;
import app.permission.PermissionManager;
import app.permission.PermissionResult;
import app.permission.PermissionType;
import app.session.Prefs;
import app.push.PushChecker;
import request.PermissionRequester;
import app.sticker2.StickerScanner;
import slogan.SloganAnimation;
import slogan.SloganView;
import app.permission.model.AppSession;
import app.permission.model.PackPresetHelper;
import task.BackgroundTask;
import task.UiTask;
import app.media.AppConfig;
import app.media.ImageLoader;
import app.media.PackageChecker;
import helper.NotifSettingsOpener;
import app.media.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class FlashActivity extends BaseActivity {
    private static final String LOG_TAG = "FlashActivity";
    /**
     * Static, so it outlives any one instance of this activity within the process. onCreate flips
     * it once, so App_Session_Start is logged once per process however many times this screen
     * opens.
     */
    public static AtomicBoolean sessionStarted = new AtomicBoolean(false);

    /**
     * Set while a permission prompt or the notification explainer is on screen. FlashHandler
     * discards every message while it is true, and each prompt path clears it before running its
     * callback.
     */
    private final AtomicBoolean permissionPending = new AtomicBoolean(false);
    /**
     * Lets scheduleNextStep be entered once, even when the init path, the consent path and the
     * error path all report completion.
     */
    private final AtomicBoolean nextStepScheduled = new AtomicBoolean(false);

    private FlashHandler handler;
    private FlashIntentHelper startupHelper;
    private FlashAdHelper adManager;
    private CMPHelper notificationHelper;
    /**
     * Built on the background init thread. It stays null if init fails before it is assigned, and
     * goToNextScreen then falls back to StyleActivity.
     */
    private Intent nextIntent;
    /**
     * Copied from the built intent's enable_ad extra. goToNextScreen combines it with the ad-shown
     * state.
     */
    private boolean adEnabled = true;
    /**
     * Makes goToNextScreen run its body once. Its callers are the handler, which runs on the main
     * looper, and onResume.
     */
    private volatile boolean nextStarted = false;
    /**
     * Read from the launch intent's extras in onCreate and passed to loadAd.
     */
    private String portal = null;
    private volatile boolean initDone = false;
    private volatile boolean configDone = false;
    /**
     * Set when a permission prompt starts. scheduleNextStep then skips the main ad and the flash
     * delay.
     */
    private volatile boolean permissionRequested = false;
    /**
     * Returns false when a prompt should be shown and true when it can be skipped, and initApp
     * asks for permission only on false. On 33 and above, the notification check alone decides.
     */
    private boolean needsNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return !startupHelper.shouldRequestNotificationPermission();
        }
        // Below 33 the storage permission is asked for instead, unless it is already granted.
        return !NotifSettingsOpener.hasStoragePermission() && startupHelper.shouldRequestStoragePermission() ? false : true;
    }

    /**
     * Intro used when remote config does not select the new flash style. It shows the slogan text
     * over main_content with a duration of 3000.
     */
    private void showSlogan() {
        new SloganView.Builder(FlashActivity.this)
                .setAnimation(new SloganAnimation())
                .setDuration(3000L)
                .setText(getString(R.string.slogan))
                .build()
                .show(findViewById(R.id.main_content));
    }

    /**
     * Created in onCreate, so it runs on the main thread's looper. It holds the activity weakly,
     * so queued delayed messages do not keep a destroyed activity alive.
     */
    static class FlashHandler extends Handler {
        private final WeakReference<FlashActivity> activityRef;

        private FlashHandler(FlashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FlashActivity activity = activityRef.get();
            // A message that arrives while a prompt is pending is discarded, not kept for later.
            if (activity == null || activity.permissionPending.get()) {
                return; // activity gone, or waiting for user to interact with permission dialog
            }
            switch (msg.what) {
                case 10001: // next step, posted after the flash delay
                    // While an ad is on screen the timed step does nothing, which leaves the move
                    // to the ad outcome messages or to onResume.
                    if (activity.adManager.isAdShown()) {
                        break;
                    }
                    // Clearing any other queued 10001 stops a second timed post from repeating the
                    // transition.
                    removeMessages(10001);
                    activity.goToNextScreen();
                    break;
                case 10002: // ad finished
                    // Each ad outcome cancels the timed step and the other outcome before moving
                    // on. goToNextScreen's own guard also blocks a second start.
                    removeMessages(10001);
                    removeMessages(10002);
                    EventTracker.logEvent("Flash_Ad_Next");
                    activity.goToNextScreen();
                    break;
                case 10003: // ad skipped
                    removeMessages(10001);
                    removeMessages(10002);
                    EventTracker.logEvent("Flash_Ad_Skip");
                    activity.goToNextScreen();
                    break;
            }
        }
    }

    /**
     * New-style intro: hides the navigation bar in sticky immersive mode and plays the bundled
     * Lottie asset.
     */
    private void playIntroAnimation() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        LoadingView loadingView = findViewById(R.id.loading);
        LottieAnimationView lottieAnimationView = findViewById(R.id.flash_lottie);
        lottieAnimationView.setAnimation("flash_hd2023_op.json");
        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                // The loading spinner appears only after every repeat has ended, and the immersive
                // flags are set again at that point.
                loadingView.setVisibility(View.VISIBLE);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {

            }
        });
        // A repeat count of 10 plays the asset 11 times in all before onAnimationEnd fires.
        lottieAnimationView.setRepeatCount(10);
        lottieAnimationView.playAnimation();
    }

    /** Continues only once both initialization tasks (config + app init) are complete. */
    private void onInitReady(ElapsedTimer timer) {
        // Both init paths call this, and only the first call that finds both flags set goes on. It
        // may run on a background or main thread, so the work is moved to the UI thread.
        if (!initDone || !configDone || !nextStepScheduled.compareAndSet(false, true)) return;
        // The timer started in initApp is passed on, so the delay computed later subtracts the
        // whole init time.
        runOnUiThread(() -> scheduleNextStep(timer));
    }

    /** Starts the next screen when needed, then finishes this one. */
    private void goToNextScreen() {
        // The flag is checked and set before anything else, so a later handler message or onResume
        // cannot start a second screen.
        if (nextStarted) return;
        nextStarted = true;
        if (nextIntent == null) {
            // Fallback for when init never assigned an intent, for example after an exception in
            // initApp.
            nextIntent = new Intent(this, StyleActivity.class);
        }
        Logger.d(LOG_TAG, "startNextFinish: " + AppContext.getValue("main_actived"));
        // Any non-null main_actived value counts as the main screen already running.
        boolean haveStartedMain = AppContext.getValue("main_actived") != null;
        // A plain launch has no link_type extra and no index extra; index uses -1 as its absent
        // default.
        boolean isStartNormal = nextIntent.getStringExtra("link_type") == null && nextIntent.getIntExtra("index", -1) == -1;
        boolean canHaveAd = !adManager.isAdShown();

        // The next screen may show an ad only if the launch intent allows it and no ad has been
        // shown here. For example, adEnabled true with an ad already shown gives false.
        nextIntent.putExtra("enable_ad", adEnabled && canHaveAd);
        // NEW_TASK together with CLEAR_TASK replaces the existing task, so pressing back on the
        // next screen does not return here.
        nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // A new user picks interests first; the picker goes on to the main screen with this intent.
        if (PrideDorConfig.INSTANCE.getEnabled() && !PrideDorGuide.INSTANCE.isShowed()) {
            // Only the target class changes; the extras and flags set above still go to the
            // picker.
            nextIntent.setClass(this, PrideDorSelectAStyleActivity.class);
        }
        // When the start is skipped, the class may still have been swapped, and this screen still
        // finishes below.
        if (haveStartedMain && isStartNormal) {
            // mainActivity 在其他地方开启，本次不需要开启
        } else {
            startActivity(nextIntent);
        }

        EventTracker.logEvent("Flash_Close");
        // Posting the finish lets the current handler message or lifecycle callback return before
        // the activity finishes.
        handler.postDelayed(this::finishActivity, 0L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView to take effect. The
        // same remote flag also picks the layout and the intro.
        if (RemoteConfigManager.getInstance().isFlashUiStyle()) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            setTheme(R.style.MainFullscreen);
        } else {
            setTheme(R.style.AppTheme);
        }
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        if (RemoteConfigManager.getInstance().isFlashUiStyle()) {
            setContentView(R.layout.activity_flash_new);
        } else {
            setContentView(R.layout.activity_flash);
        }
        Logger.d(LOG_TAG, "onCreate: Open");

        // compareAndSet on the static flag means only the first launch screen of the process logs
        // the session start.
        if (sessionStarted.compareAndSet(false, true)) {
            Logger.d(LOG_TAG, "App_Session_Start");
            EventTracker.logEvent("App_Session_Start");
        }

        setSwipeBackEnable(false);

        if (getIntent() != null && getIntent().getExtras() != null) {
            portal = getIntent().getExtras().getString("portal");
            Logger.d(LOG_TAG, "process: portal" + portal);
        }

        // The handler is created first because both helpers receive it.
        handler = new FlashHandler(this);
        startupHelper = new FlashIntentHelper(this, handler);
        adManager = new FlashAdHelper(this, handler);
        notificationHelper = new CMPHelper(this);

        if (RemoteConfigManager.getInstance().isFlashUiStyle()) {
            playIntroAnimation();
        } else {
            showSlogan();
        }

        // Begin parallel init: consent check + app infrastructure init (background)
        initApp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adManager != null) {
            adManager.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adManager != null) {
            adManager.cancelTimeout();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adManager != null) {
            adManager.recordLaunchEvent();
        }
        // Coming back to this screen after an ad has been shown moves straight on. The nextStarted
        // guard makes repeated resumes harmless.
        if (adManager.isAdShown()) {
            goToNextScreen();
        }
    }

    @Override
    public void onBackPressed() {
        // back键禁用
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The referrer is fetched on every start and is only logged.
        InstallReferrerHelper.fetchInstallReferrer(this, FlashActivity::logReferrer);
    }


    @Override
    protected void onPageShow() {
        // The ad helper is resumed from BaseActivity's page-show hook, not from onResume.
        super.onPageShow();
        if (adManager != null) {
            adManager.onResume();
        }
    }

    private static void logReferrer(String ref) {
        Logger.d(LOG_TAG, "install referrer: " + ref);
    }

    /**
     * Runs after both config check and app init are done.
     * Shows the consent flow, then loads the ad and schedules the next screen.
     */
    private void scheduleNextStep(ElapsedTimer timer) {
        // Runs on the main thread once both init flags are set. The listener learns whether a
        // notification prompt and a consent prompt were shown.
        notificationHelper.show(CMPHelper.getShowType(), new CMPHelper.ShowResultListener() {
            @Override
            public void onShowResult(boolean notificationPermissionShown, boolean consentPrompted) {
                // Ads are initialized before the dead-activity check, so this happens even when
                // the screen is already gone.
                AdManager.init(AppContext.getContext());

                if (ViewUtils.isActivityDead(FlashActivity.this)) {
                    return;
                }

                // Converts nanoseconds to milliseconds.
                long usedTime = timer.getElapsedNanos() / 1_000_000;
                Logger.d(LOG_TAG, "process time used: " + usedTime);
                long delayTime = 0;
                // Only an uninterrupted launch waits out the flash time and loads the main ad. For
                // example, a flash time of 3000 with 1200 ms used gives an 1800 ms delay. After
                // any prompt the delay stays 0.
                if (!consentPrompted && !permissionRequested) {
                    adManager.loadAd(portal);
                    delayTime = RemoteConfigManager.getInstance().getFlashTime() - usedTime;
                }
                adManager.loadFallbackAd();
                // Handler treats a negative delay as 0, so an init that overran the flash time
                // moves on at once.
                handler.sendEmptyMessageDelayed(10001, delayTime);
            }
        });
    }

    private void finishActivity() {
        finish();
    }

    private void initApp() {
        ThreadUtils.runInBackground(new BackgroundTask() {
            @Override
            public void run() {
                // Started before the consent request, so the elapsed time covers both init paths.
                ElapsedTimer timer = new ElapsedTimer();
                timer.start();

                // 0. Consent check runs alongside app init and marks the config step done when it reports back.
                try {
                    // The consent check reports back asynchronously, before or after the steps
                    // below finish, and only its completion matters. An exception while starting
                    // it is swallowed, so the init steps still run.
                    notificationHelper.requestConsentSilently(show -> {
                        configDone = true;
                        onInitReady(timer);
                    });
                } catch (Exception ignored) {
                }

                try {
                    // 1. 通知栏消息
                    PushChecker.INSTANCE.onNotificationClicked(getIntent());

                    Logger.d(LOG_TAG, "process: init app");

                    // 2. Restore user login state
                    UserManager.getInstance().restoreUser();

                    // 3. 初始化图片加载库
                    ImageLoader.initFrescoDefault(AppContext.getContext());

                    // 4.1 【CMP】需要时提前初始化广告
                    boolean consentCheck = CMPHelper.Companion.isCmpActive();
                    // When consent management is active, ads are set up here already and the
                    // fallback ad starts loading early. scheduleNextStep initializes ads again
                    // later.
                    if (consentCheck) {
                        AdManager.init(AppContext.getContext());
                        adManager.loadFallbackAd();
                    }

                    // 4. 初始化 AppConfig 配置
                    AppConfig.loadDefaults();
                    AppConfig.loadCached();
                    AppConfig.loadRemote();

                    // 5. 初始化 Facebook SDK
                    FacebookSdk.sdkInitialize(AppContext.getContext());

                    // 6. 初始化 App Session
                    AppSession.init(AppContext.getContext());

                    // 7. 初始化分享相关
                    ShareHelper.init();

                    // 8. 开始下载表情包 repository 数据
                    StickerPackRepository.load();
                    // 9. 开始 dayone
                    DayOneHelper.prepareDayOneData();
                    // 10. 开始 packpreset
                    PackPresetHelper.preparePackPresetData();
                    // 11. 清理导出缓存文件夹
                    startupHelper.cleanExportDirs();

                    // 12. 开始扫描表情
                    StickerScanner.scheduleScan();

                    // 13. 开始监听悬浮窗
                    LittleBoyService.startDelayed(FlashActivity.this, 15_000L);

                    // 14. 构造下一步要走的 intent
                    Intent next = startupHelper.buildLaunchIntent(getIntent());
                    startupHelper.reportDeepLink(next);
                    // A missing enable_ad extra counts as true.
                    adEnabled = next.getBooleanExtra("enable_ad", true);
                    nextIntent = next;

                    Logger.d(LOG_TAG, "process: " + needsNotificationPermission());
                    // False means a prompt is due. Completion is then reported from the prompt's
                    // callback, and the return skips the status event below.
                    if (!needsNotificationPermission()) {
                        requestNotificationPermission(() -> {
                            initDone = true;
                            onInitReady(timer);
                        });
                        return;
                    } else {
                        // No prompt is needed, so init counts as done now and execution continues
                        // to the status event.
                        initDone = true;
                        onInitReady(timer);
                    }

                    // The install state is logged only when the stored stats_wa_stats value is 1.
                    if (Prefs.getInstance().getInt("stats_wa_stats") == 1) {
                        EventTracker.logEventWithParams("Base_WA_Status", EventBuilder.create().put("status", String.valueOf(PackageChecker.getInstallState(AppContext.getContext(), "com.whatsapp"))).build());
                    }
                } catch (Exception e) {
                    Logger.e(LOG_TAG, "process: ", e);
                    // A failure anywhere above still marks init done, so startup does not stall.
                    // If init had already reported, onInitReady's compare-and-set drops this
                    // repeat.
                    initDone = true;
                    onInitReady(timer);
                }
            }
        }, 0L);
    }

    @SuppressLint("CheckResult")
    private void requestNotificationPermission(final Runnable callback) {
        ThreadUtils.runOnMainThread(new UiTask() {
            @Override
            public void execute() {
                // Pauses FlashHandler until the user answers. Every branch clears the flag before
                // running callback.
                permissionPending.set(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Records that a prompt happened, which later removes the flash delay and the
                    // main ad.
                    permissionRequested = true;
                    // Style 0 goes straight to the system prompt. Other styles show the in-app
                    // explainer on the first attempt, and the system prompt once the stored
                    // request count is at least 1.
                    if (RemoteConfigManager.getInstance()
                            .getDraraTixRequestConfig()
                            .getStyle() == 0) {
                        EventTracker.logEventWithParams("Noti_Permission_Show", EventBuilder.create().put("portal", "flash").build());
                        new PermissionRequester(FlashActivity.this).request(Manifest.permission.POST_NOTIFICATIONS).subscribe(this::onNotiResultFirst);
                    } else if (NotiRequestCounter.getRequestCount() >= 1) {
                        EventTracker.logEventWithParams("Noti_Permission_Show", EventBuilder.create().put("portal", "flash").build());
                        new PermissionRequester(FlashActivity.this).request(Manifest.permission.POST_NOTIFICATIONS).subscribe(this::onNotiResultSecond);
                    } else {
                        // The count is raised before the explainer is shown, so the next run that
                        // reaches this point goes straight to the system prompt.
                        NotiRequestCounter.increaseRequestCount();
                        findViewById(R.id.requset_permission_fl).setVisibility(View.VISIBLE);
                        DraraTixFragment fragment = new DraraTixFragment();
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        // Because the listener is tied to this activity's lifecycle, it is removed
                        // when the activity is destroyed.
                        fragmentManager.setFragmentResultListener("DraraTixFragment", FlashActivity.this, new FragmentResultListener() {
                            @Override
                            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                                ThreadUtils.runOnMainThread(new UiTask() {
                                    @Override
                                    public void execute() {
                                        if (requestKey.equals("DraraTixFragment")) {
                                            // A missing result is treated as LATER.
                                            DraraTixFragment.DraraTixResult draraTixResult = result.getSerializable("DraraTixResult") != null ? (DraraTixFragment.DraraTixResult) result.getSerializable("DraraTixResult") : DraraTixFragment.DraraTixResult.LATER;
                                            switch (draraTixResult) {
                                                case ALLOW:
                                                    EventTracker.logEvent("Flash_Noti_Allow_Click");
                                                    EventTracker.logEventWithParams("Noti_Permission_Show", EventBuilder.create().put("portal", "flash").build());
                                                    new PermissionRequester(FlashActivity.this).request(Manifest.permission.POST_NOTIFICATIONS).subscribe((Boolean granted) -> onNotiResultFragment(granted));
                                                    break;
                                                // Any choice other than ALLOW continues startup
                                                // without the system prompt.
                                                default:
                                                    EventTracker.logEvent("Flash_Noti_NO_Click");
                                                    permissionPending.set(false);
                                                    callback.run();
                                                    break;
                                            }
                                        }
                                    }

                                    private void onNotiResultFragment(Boolean granted) throws Exception {
                                        EventTracker.logEventWithParams("Noti_Permission_" + (granted ? "Allow" : "Deny"), EventBuilder.create().put("portal", "flash").build());
                                        permissionPending.set(false);
                                        callback.run();
                                    }
                                }, 0L, 0L);
                            }
                        });
                        // commitNow attaches the fragment synchronously into the container made
                        // visible above.
                        fragmentManager.beginTransaction().replace(R.id.requset_permission_fl, fragment).commitNow();
                        EventTracker.logEvent("Flash_Noti_Show");
                    }
                } else {
                    permissionRequested = true;
                    // Below 33 the storage prompt is used instead. After the result, the sticker
                    // scan is scheduled again because access may have changed.
                    PermissionManager.checkAndRequest(FlashActivity.this, getSupportFragmentManager(), PermissionType.STORAGE, "Flash", false, (PermissionResult result) -> {
                        startupHelper.markPermissionRequested();
                        StickerScanner.scheduleScan();
                        permissionPending.set(false);
                        EventTracker.logEventWithParams("Flash_Permission_Result", EventBuilder.create().put("result", String.valueOf(result)).build());
                        callback.run();
                    });
                }
            }

            // Each system-prompt handler logs the answer, records that the notification request
            // was made, releases the handler and continues init.
            private void onNotiResultFirst(Boolean granted) throws Exception {
                EventTracker.logEventWithParams("Noti_Permission_" + (granted ? "Allow" : "Deny"), EventBuilder.create().put("portal", "flash").build());
                startupHelper.markNotificationPermissionRequested();
                permissionPending.set(false);
                callback.run();
            }

            private void onNotiResultSecond(Boolean granted) throws Exception {
                EventTracker.logEventWithParams("Noti_Permission_" + (granted ? "Allow" : "Deny"), EventBuilder.create().put("portal", "flash").build());
                startupHelper.markNotificationPermissionRequested();
                permissionPending.set(false);
                callback.run();
            }
        }, 0L, 0L);
    }

}
