/*
 * Runs the splash ad flow. loadAd takes the placement from PlacementIds.getFnPlacement and then
 * does one of three things: shows a cached open ad, loads one with loadListener, or falls back to
 * startLoadAd with the "csi1" placement. showOpenAppAd attaches an OpenAdCallback that matches the
 * ad object's SDK type; close and failure callbacks post message 10003 to the shared handler, and
 * scheduleFinish posts 10002. Each posted show task checks destroyed first, so after destroy()
 * nothing new is shown. The stopwatch restarted by loadAd times both the finish delay and the 3000
 * ms csi1 gate.
 */
package com.bratelio.sticker.moudle.flash;

import android.os.Handler;
import android.text.TextUtils;

import ad.manager.AdManager;
import ad.manager.PlacementIds;

import app.analytics.EventTracker;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.calrolin.common.utils.ThreadUtils;
import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.MBSplashShowListener;
import com.mbridge.msdk.out.MBridgeIds;

import app.ad.AdInfo;
import app.ad.AdWrapper;
import app.ads.callback.AdLoadCallback;
import app.config.RemoteConfigManager;
import app.media.StringUtils;
import app.media.ViewUtils;
import app.permission.model.StickerPrefs;

import ads.callback.AdLoadException;

import logging.ElapsedTimer;
import logging.Logger;

import core.AppContext;

import tasks.Task3;

import config.SplashFlags;

import adconfig.AdConfig;
import adconfig.AdPopupRenderer;
import splash.StateReporter;

import java.util.HashMap;
import java.util.Map;

class FlashAdHelper {

    private FlashActivity activity;
    private final Handler handler;
    /**
     * Written by destroy() and volatile so that posted tasks see it; every show task returns early
     * once it is true.
     */
    private volatile boolean destroyed = false;

    /**
     * Set just before an open ad or the csi1 ad is handed to its show call, and read through
     * isAdShown; nothing resets it when the ad closes.
     */
    private volatile boolean adShown = false;

    private long loadStartTime = 0;

    /**
     * Last wrapper passed to onOpenAdLoaded; destroy() uses it to call onDestroy on an
     * MBSplashHandler and to release the popup renderer.
     */
    private AdWrapper currentAd;

    /**
     * Restarted by each loadAd task; scheduleFinish and showCsiAd turn its elapsed nanoseconds
     * into milliseconds.
     */
    private ElapsedTimer stopwatch = new ElapsedTimer();

    FlashAdHelper(FlashActivity activity, Handler handler) {
        this.handler = handler;
        this.activity = activity;
        StateReporter.reset();
    }

    /**
     * 展示open广告向flash添加一个回调。
     */
    public class OpenAdCallback extends FullScreenContentCallback implements PAGAppOpenAdInteractionListener, MaxAdListener, MBSplashShowListener {
        private final String tag = "OpenAdCallBack";

        private final AdWrapper adWrapper;

        public OpenAdCallback(AdWrapper adWrapper) {
            this.adWrapper = adWrapper;
            // The event is logged when the listener is built, which showOpenAppAd does before
            // calling show, so it also fires when showing then fails.
            AppContext.trackEvent("open_ad_opened");
        }

        @Override
        public void onAdClicked(MBridgeIds mBridgeIds) {

        }

        @Override
        public void onAdDismissed() {
            handleAdClosed();
        }

        @Override
        public void onAdTick(MBridgeIds mBridgeIds, long millisUntilFinished) {

        }

        @Override
        public void onZoomOutPlayFinish(MBridgeIds mBridgeIds) {

        }

        @Override
        public void onZoomOutPlayStart(MBridgeIds mBridgeIds) {

        }
        /**
         * google: onAdShowedFullScreenContent
         * pangle: onAdShowed
         */
        private void handleAdShown() {
            Logger.d(tag, "onAdShowed: " + adWrapper.getAdInfo().getAdId());
            EventTracker.logEvent("Ad_OpenAd_Show");
            AdManager.getInstance().onAdShown(adWrapper);
        }

        /**
         * google: onAdDismissedFullScreenContent
         * pangle: onAdDismissed
         */
        private void handleAdClosed() {
            Logger.d(tag, "onAdClosed");
            // The flag only suppresses the close event; the handler message and renderer cleanup
            // below still run.
            if (SplashFlags.suppressReport) {
            } else {
                HashMap<String, String> map = new HashMap<>();
                map.put("portal", "normal");
                EventTracker.logEventWithParams("AD_OpenAd_Close", map);
            }
            handler.sendEmptyMessage(10003);
            // Only this close path releases the popup renderer; the MAX and MBSplashHandler close
            // callbacks post the message alone.
            AdPopupRenderer.destroy(adWrapper);
        }

        /**
         * google: onAdFailedToShowFullScreenContent
         */
        private void handleShowFailed() {
            Logger.d(tag, "onAdShowFailed");
            EventTracker.logEvent("AD_OpenAd_Show_Error");
            handler.sendEmptyMessage(10003);
        }

        @Override
        public void onAdShowedFullScreenContent() {
            handleAdShown();
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            handleAdClosed();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            handleShowFailed();
        }

        @Override
        public void onAdLoaded(MaxAd maxAd) {
            Logger.d(tag, "MAX Callback : onAdLoaded");
        }

        @Override
        public void onAdLoadFailed(String s, MaxError maxError) {
            Logger.d(tag, "MAX Callback : onAdLoadFailed");
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            Logger.d(tag, "MAX Callback : onAdDisplayed");
            // Unlike handleAdShown, this path reports to AdManager without logging Ad_OpenAd_Show.
            AdManager.getInstance().onAdShown(adWrapper);
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            Logger.d(tag, "MAX Callback : onAdHidden");
            handler.sendEmptyMessage(10003);
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
            Logger.d(tag, "MAX Callback : onAdClicked");
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
            Logger.d(tag, "MAX Callback : onAdDisplayFailed");
            handler.sendEmptyMessage(10003);
        }

        @Override
        public void onAdClicked() {

        }

        @Override
        public void onAdShowed() {
            handleAdShown();
        }

        @Override
        public void onShowFailed(MBridgeIds ids, String message) {
            handler.sendEmptyMessage(10003);
        }

        @Override
        public void onShowSuccessed(MBridgeIds ids) {
            AdManager.getInstance().onAdShown(adWrapper);
        }

        @Override
        public void onDismiss(MBridgeIds ids, int dismissType) {
            handler.sendEmptyMessage(10003);
        }
    }


    /**
     * Listener used by loadAd for the fn placement. The callback named onAdDismissed carries the
     * loaded AdInfo and wrapper and goes to onOpenAdLoaded. The one named onAdDisplayed carries an
     * AdLoadException, is logged as a load failure and switches to startLoadAd.
     */
    private final AdLoadCallback loadListener = new AdLoadCallback() {
        @Override
        public void onAdLoaded(AdWrapper ad) {
            AdManager.getInstance().removeListener(this);
            StateReporter.report(AdConfig.getDefaultInfo());
        }

        @Override
        public void onAdDisplayed(AdInfo adInfo, boolean isTimeout, AdLoadException error) {
            Logger.w("FlashAdHelper", "onAdLoadFailed: ", error);
            FlashAdHelper.this.startLoadAd();
        }

        @Override
        public void onAdDismissed(AdInfo adConfig, AdWrapper ad, boolean timeout) {
            onOpenAdLoaded(adConfig, ad);
        }
    };

    private void startLoadAd() {
        Logger.d("FlashAdHelper", "startLoadAd : csi1");
        AdInfo csiInfo = AdConfig.getAdInfo("csi1");
        // A cached csi1 ad is shown without loading, but showCsiAd still holds it until 3000 ms
        // after the stopwatch restart.
        AdWrapper adWrapper = AdManager.getInstance().getAd(csiInfo, true);
        if (adWrapper != null) {
            showCsiAd(csiInfo, adWrapper);
            StateReporter.report(AdConfig.getDefaultInfo());
            return;
        }
        // No load is tried when the csi1 config is missing or invalid, or when getActiveDays()
        // returns 1. In that case the mi placement is preloaded and the normal delayed finish is
        // scheduled.
        if (csiInfo == null || !csiInfo.isValid() || StickerPrefs.getActiveDays() == 1) {
            Logger.d("FlashAdHelper", "startLoadAd : csi1 : skip load");
            loadFallbackAd();
            scheduleFinish(false);
            return;
        }
        // This one-off listener is separate from loadListener. On failure it preloads the fallback
        // and schedules the delayed finish; on success it hands the ad to showCsiAd.
        AdManager.getInstance().loadAd(AdConfig.getAdInfo("csi1"), new AdLoadCallback() {
            @Override
            public void onAdLoaded(AdWrapper ad) {
                AdManager.getInstance().removeListener(this);
                StateReporter.report(AdConfig.getDefaultInfo());
            }

            @Override
            public void onAdDisplayed(AdInfo adInfo, boolean isTimeout, AdLoadException error) {
                Logger.d("FlashAdHelper", "onAdLoad Failed : csi1");
                FlashAdHelper.this.loadFallbackAd();
                FlashAdHelper.this.scheduleFinish(false);
            }

            @Override
            public void onAdDismissed(AdInfo adConfig, AdWrapper ad, boolean timeout) {
                Logger.d("FlashAdHelper", "onAdLoad Success : csi1");
                FlashAdHelper.this.showCsiAd(adConfig, ad);
            }
        });
    }

    /**
     * With force, message 10002 is posted at once. Otherwise the delay is the remote flash time
     * minus the milliseconds already used: a flash time of 5000 with 1200 ms used gives 3800 ms. A
     * negative delay is treated by Handler as zero.
     */
    private void scheduleFinish(boolean force) {
        if (force) {
            handler.sendEmptyMessage(10002);
        } else {
            long used = stopwatch.elapsedNanos() / (1000 * 1000); // ms
            Logger.d("FlashAdHelper", "process time used: " + used);
            long delay = RemoteConfigManager.getInstance().getFlashTime() - used;
            handler.sendEmptyMessageDelayed(10002, delay);
        }
    }

    /**
     * destroyed is set first so that tasks already posted return without showing. After that the
     * MBSplashHandler and renderer are released, loadListener is unregistered and the fn placement
     * is preloaded.
     */
    void destroy() {
        destroyed = true;
        activity = null;
        destroySplashAd();
        AdPopupRenderer.destroy(currentAd);
        if (AdManager.getInstance() != null) {
            AdManager.getInstance().removeListener(loadListener);
            AdManager.getInstance().preload(AdConfig.getAdInfo(PlacementIds.getFnPlacement()));
        }
    }


    /**
     * Only an MBSplashHandler gets an explicit onDestroy here; other ad types are not touched.
     */
    private void destroySplashAd() {
        if (currentAd == null) {
            return;
        }
        if (currentAd.getData() instanceof MBSplashHandler) {
            ((MBSplashHandler) currentAd.getData()).onDestroy();
        }
    }

    /**
     * Passed to AdManager.show for the csi1 ad. Only event 9 acts, and its scheduleFinish(true)
     * posts 10002 without waiting for the flash time.
     */
    private AdLoadCallback extraEventListener = new AdLoadCallback() {
        @Override
        public void onAdEvent(AdWrapper ad, int event, Map<String, Object> extra) {
            // 9 marks the close event
            if (event != 9) {
                return;
            }
            Logger.d("FlashAdHelper", "onAdExtraEvent : Close");
            scheduleFinish(true);
        }
    };

    /**
     * The ad is shown only when its pid is exactly "csi1"; any other pid posts message 10003
     * instead.
     */
    private void showSciAd(AdInfo adConfig, AdWrapper adWrapper) {
        ThreadUtils.runDelayed(new Task3() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                Logger.d("FlashAdHelper", "realShowSciAd : " + adConfig);
                if (TextUtils.equals(adConfig.getPid(), "csi1")) {
                    AdManager.getInstance().show(adConfig, extraEventListener);
                    AdPopupRenderer.render(activity, adWrapper, "csi1");
                    adShown = true;
                } else {
                    handler.sendEmptyMessage(10003);
                }
            }
        }, 0L, 0L);
    }

    private void onOpenAdLoaded(AdInfo adConfig, AdWrapper ad) {
        ThreadUtils.runDelayed(new Task3() {
            @Override
            public void run() {
                currentAd = ad;
                if (destroyed) {
                    return;
                }
                adShown = true;
                AdManager.getInstance().markShowing(adConfig);
                showOpenAppAd(adConfig, ad);
            }
        }, 0L, 0L);
    }
    
    /**
     * Picks the show call by the runtime type of ad.getData(). An unknown type, or any Throwable
     * from the SDK, posts message 10003; a dead activity returns without posting anything.
     */
    private void showOpenAppAd(AdInfo adConfig, AdWrapper ad) {
        Logger.d("FlashAdHelper", "showOpenAppAd: " + adConfig);
        try {
            if (ViewUtils.isActivityDead(activity)) {
                return;
            }
            if (ad.getData() instanceof AppOpenAd) {
                ((AppOpenAd) ad.getData()).setFullScreenContentCallback(new OpenAdCallback(ad));
                ((AppOpenAd) ad.getData()).show(activity);
                AdManager.getInstance().markShown(ad);
            } else if (ad.getData() instanceof PAGAppOpenAd) {
                ((PAGAppOpenAd) ad.getData()).setAdInteractionListener(new OpenAdCallback(ad));
                ((PAGAppOpenAd) ad.getData()).show(activity);
                AdManager.getInstance().markShown(ad);
            } else if (ad.getData() instanceof MaxAppOpenAd) {
                ((MaxAppOpenAd) ad.getData()).setListener(new OpenAdCallback(ad));
                ((MaxAppOpenAd) ad.getData()).showAd();
            } else if (ad.getData() instanceof MBSplashHandler) {
                // Inside this branch the local name handler shadows the Handler field, so the
                // not-ready case reaches the field as FlashAdHelper.this.handler.
                MBSplashHandler handler = (MBSplashHandler) ad.getData();
                if (handler.isReady()) {
                    handler.setSplashShowListener(new OpenAdCallback(ad));
                    handler.show(activity);
                } else {
                    FlashAdHelper.this.handler.sendEmptyMessage(10003);
                }
                // markShown runs whether or not the MBSplashHandler was ready. The MaxAppOpenAd
                // branch has no markShown call; it is reported through onAdDisplayed.
                AdManager.getInstance().markShown(ad);
            } else {
                handler.sendEmptyMessage(10003);
            }
        } catch (Throwable throwable) {
            Logger.e("FlashAdHelper", "showOpenAppAd: ", throwable);
            handler.sendEmptyMessage(10003);
        }
    }

    /**
     * Holds the csi1 ad until at least 3000 ms after the stopwatch restart. With 1200 ms used, the
     * show is posted 1800 ms later; at 3000 ms or more it runs at once. tryShowSciAd rechecks
     * destroyed and the activity because the delayed run may come after teardown.
     */
    private void showCsiAd(AdInfo adConfig, AdWrapper ad) {
        ThreadUtils.runDelayed(new Task3() {
            private void tryShowSciAd(AdInfo adConfig, AdWrapper ad) {
                if (destroyed) {
                    return;
                }
                if (ViewUtils.isActivityDead(activity)) {
                    Logger.d("FlashAdHelper", "showSciAd : return");
                    return;
                } else {
                    showSciAd(adConfig, ad);
                }
            }

            @Override
            public void run() {
                Logger.d("FlashAdHelper", "showCsiAd : " + adConfig);
                final Runnable runnable = () -> tryShowSciAd(adConfig, ad);
                long used = stopwatch.elapsedNanos() / (1000 * 1000); // ms
                if (used >= 3000L) {
                    runnable.run();
                } else {
                    handler.postDelayed(runnable, 3000L - used);
                }
            }
        }, 0L, 0L);
    }

    /**
     * load 开屏广告
     */
    void loadAd(String portal) {
        ThreadUtils.runDelayed(new Task3() {
            @Override
            public void run() {
                // Restarting here makes the finish delay and the csi1 gate count from this load.
                stopwatch.restart();
                Logger.d("FlashAdHelper", "startLoadAd : fn1");
                Logger.d("FlashAdHelper", "startLoadAd: portal=" + portal);
                loadStartTime = System.currentTimeMillis();
                AdInfo adInfo = AdConfig.getAdInfo(PlacementIds.getFnPlacement());
                // markShowing is skipped when the portal contains "OpenAd"; otherwise the
                // placement is marked before any cached ad is fetched.
                if (!StringUtils.contains(portal, "OpenAd")) {
                    AdManager.getInstance().markShowing(adInfo);
                }
                // A cached ad is shown at once. Otherwise a valid config starts a load with
                // loadListener, and a missing or invalid config goes straight to the csi1 path.
                AdWrapper adWrapper = AdManager.getInstance().getAd(adInfo, true);
                if (adWrapper != null) {
                    onOpenAdLoaded(adInfo, adWrapper);
                } else if (adInfo != null && adInfo.isValid()) {
                    AdManager.getInstance().loadAd(AdConfig.getAdInfo(PlacementIds.getFnPlacement()), loadListener);
                } else {
                    startLoadAd();
                }
            }
        }, 0L, 0L);
    }

    boolean isAdShown() {
        return adShown;
    }

    /**
     * Removes pending 10002 messages, including the delayed ones posted by scheduleFinish.
     */
    void cancelTimeout() {
        handler.removeMessages(10002);
    }

    void onResume() {
    }

    void loadFallbackAd() {
        ThreadUtils.runDelayed(new Task3() {
            @Override
            public void run() {
                AdManager.getInstance().preload(AdConfig.getAdInfo(PlacementIds.getMiPlacement()));
            }
        }, 0L, 0L);
    }

    /**
     * Only passes AppContext.get() to AdManager.setContext; no event is logged.
     */
    void recordLaunchEvent() {
        AdManager.setContext(AppContext.get());
    }
}
