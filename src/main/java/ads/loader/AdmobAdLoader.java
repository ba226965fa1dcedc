/*
 * Loads one Google Mobile Ads unit per load call and, when the AdInfo has a positive timeout,
 * holds the calling thread until the outcome is known or that timeout runs out. load checks the
 * AdInfo, seeds a shared result holder with a timeout error, and passes one AdListener to a
 * per-type loader that posts its SDK work through ThreadUtils. SDK load results reach that
 * AdListener, reposted via ThreadUtils for the full-screen formats. The listener writes success or
 * failure into the holder and releases the latch when wrapper.markLoaded allows it. Later clicks,
 * impressions, dismissals and paid events go to the base class notify methods, PaidEventReporter
 * or, for rewarded ads, eventListener.
 */
package ads.loader;

import beldetro.CurrentActivityProvider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics.EventTracker;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.calrolin.common.utils.ThreadUtils;
import com.bratelio.sticker.ads.proxy.ActivityContextProxy;

import app.media.BlockingWaiter;

import core.AdLoadResult;
import core.AdLoader2;

import app.ad.AdInfo;
import app.ad.AdType;
import app.ad.AdWrapper;
import app.ad.BannerType;

import ad.manager.AdManager;

import revenue.PaidEventReporter;

import ads.callback.AdLoadException;

import admob.AdmobAdInfo;
import admob.AdmobAdSlot;

import logging.ElapsedTimer;
import logging.Logger;

import tasks.Task3;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Used as a single shared instance from getInstance. Per-load state lives in locals captured by
 * the listeners, except appOpenCallback, which every app-open load overwrites.
 */
public class AdmobAdLoader extends AdLoader2 {

    private static final String TAG = "AD.Loader.AdmobAdLoader";

    /**
     * Reassigned on each loadOpenApp run, so it only ever refers to the callback of the most
     * recent app-open request.
     */
    private AppOpenAd.AppOpenAdLoadCallback appOpenCallback;

    /**
     * The instance is created by SingletonHolder's class initialization the first time this is
     * called. The JVM runs that initialization once, even with concurrent callers.
     */
    public static AdmobAdLoader getInstance(){
        return SingletonHolder.sInstance;
    }

    /**
     * Gives back the context itself when it is an Activity, otherwise whatever
     * CurrentActivityProvider reports, which can be null. Callers then fall back to the original
     * context with "tmpContext == null ? context : tmpContext".
     */
    @Nullable
    private Activity toActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return CurrentActivityProvider.getCurrentActivity();
    }

    private static class SingletonHolder {
        static volatile AdmobAdLoader sInstance = new AdmobAdLoader();
    }
    private AdmobAdLoader(){ }

    /**
     * Ascending upper bounds in milliseconds. formatLoadTime picks the first bound that is greater
     * than or equal to the measured time, so the order must stay ascending.
     */
    private static final int[] loadTimeBuckets = {50, 100,150,300, 500, 1000,1500, 2000,2500,3000,5000,8000, 10000,13000,15000};
    /**
     * Turns a load time into a coarse label for analytics. Example: 120 ms stops at bound 150 and
     * gives "<=150ms". 1200 ms stops at 1500 and gives "<=1.5s". Any time above the last bound,
     * 15000 ms, leaves bucket at -1 and gets the fixed label ">10s".
     */
    private static String formatLoadTime(long timeMs) {
        int bucket = -1;
        for (int b : loadTimeBuckets) {
            if (timeMs <= b) {
                bucket = b;
                break;
            }
        }

        String timeCat;
        if (bucket < 0) {
            timeCat = ">10s";
        } else if (bucket < 1000) {
            timeCat = "<=" + bucket + "ms";
        } else {
            // Float division keeps one decimal in the text, so 1000 becomes "<=1.0s" and 13000
            // becomes "<=13.0s".
            timeCat = "<=" + (bucket / 1000f) + "s";
        }
        return timeCat;
    }

    /**
     * Records a failure with the given code and releases the waiter, but only if markLoaded still
     * accepts an outcome for this wrapper. Used with code 51 when onAdLoaded finds no data, and
     * with code 50 through reportTimeout.
     */
    private static void reportLoadFailure(int code, final AdInfo adInfo, final AdWrapper wrapper, final BlockingWaiter.Holder<AdLoadResult> defaultResult, BlockingWaiter.Latch mLatch) {
        // A false return means an outcome was already written, so the holder and latch are left
        // untouched.
        if (!wrapper.markLoaded()) {
            return;
        }
        Logger.debug(TAG, "onAdFailedToLoad code="+ code
                + "; adPos=[" + adInfo.getPid() + "-" + adInfo.getLevel()
                + "|" + wrapper.getAdId() +"]");
        defaultResult.set(new AdLoadResult(null,
                new AdLoadException(code,
                        "admob onAdFailedToLoad=>"+ code)));
        mLatch.countDown();
    }

    /**
     * Returns an AdLoadResult carrying either the loaded wrapper or an AdLoadException. Codes seen
     * here are 3 for a non-Admob AdInfo, 4 for an unsupported type, 102 when no outcome arrives in
     * time, and SDK or internal codes such as 50 and 51 otherwise.
     */
    @Override
    public AdLoadResult load(final Context context, final AdInfo adInfo) {
        // A wrong AdInfo subtype is rejected at once, before any latch or SDK work is created.
        if (!(adInfo instanceof AdmobAdInfo)) {
            return new AdLoadResult(null,
                    new AdLoadException(3,
                    "adinfo error", new Throwable(TAG)));
        }

        // UNKNOWN is refused up front with code 4. Other types without a case in the switch below
        // get the same code later.
        if (adInfo.getType() == AdType.UNKNOWN) {
            return new AdLoadResult(null,
                    new AdLoadException(4,
                    "unsupport ad type = " + adInfo.getType().toString(), new Throwable(TAG)));
        }

        Logger.debug(TAG, "startLoad: [" + adInfo.getPid() + "-" + adInfo.getLevel() + "]");
        // A count of one means the first outcome written through the AdListener or
        // reportLoadFailure releases the waiting thread.
        final BlockingWaiter.Latch mLatch = BlockingWaiter.newLatch(1);
        final BlockingWaiter.Holder<AdLoadResult> defaultResult =
                new BlockingWaiter.Holder<>();

        // default result setting
        defaultResult.set(new AdLoadResult(null,
                new AdLoadException(102,
                "timeout " + adInfo.getTimeout(), new Throwable(TAG))));

        // A fresh slot per call. The listener, the type loaders and the paid-event reporters all
        // share it, and it is the value returned on success.
        final AdWrapper wrapper = new AdmobAdSlot();
        wrapper.setAdInfo(adInfo);
        final AdmobAdInfo admobInfo = (AdmobAdInfo) adInfo;
        // The single sink for load outcomes and user events of this request. Its writes to
        // defaultResult and mLatch are what unblock the waiting thread in load.
        final AdListener adListener = new AdListener() {

            @Override
            public void onAdLoaded() {
                Logger.debug(TAG, "onAdLoaded...");
                // Each loader stores the ad in the wrapper before signalling success, so an empty
                // wrapper here is treated as failure code 51 instead of returning a slot with no
                // ad.
                if (wrapper.getData() == null) {
                    reportLoadFailure(51, adInfo, wrapper, defaultResult, mLatch);
                    return;
                }

                // Flag 1 is set by loadBanner only for collapsible banners. This check sits before
                // markLoaded, so it also runs on later onAdLoaded calls for the same AdView, not
                // only the first.
                if (wrapper.hasFlag(1)) {
                    Logger.debug(TAG, "onAdLoaded and stopAutoRefresh");
                    AdManager.getInstance().stopAutoRefresh(adInfo);
                } else {
                    Logger.debug(TAG, "onAdLoaded ,not need stopAutoRefresh");
                }

                // Second and later onAdLoaded calls, such as banner refreshes, stop here and leave
                // the stored result as it is.
                if (!wrapper.markLoaded()) {
                    return;
                }

                Logger.debug(TAG, "onAdLoaded adPos=[" + adInfo.getPid() + "-" + adInfo.getLevel()
                        + "|" + wrapper.getAdId() +"]");
                // The success result pairs the wrapper with an AdLoadException built with no
                // arguments.
                defaultResult.set(new AdLoadResult(wrapper, new AdLoadException()));
                mLatch.countDown();
            }

            @Override
            public void onAdClicked() {
                Logger.debug(TAG, "onAdClicked adPos=[" + adInfo.getPid() + "-" + adInfo.getLevel()
                        + "|" + wrapper.getAdId() +"]");
                // Clicks go straight to the base class, whatever the ad format.
                notifyAdClicked(wrapper);
            }

            @Override
            public void onAdClosed() {
                Logger.debug(TAG, "onAdClosed adPos=[" + adInfo.getPid() + "-" + adInfo.getLevel()
                        + "|" + wrapper.getAdId() +"]");
                // Maps a close to an event code by ad format: 9 for an interstitial, 6 for a
                // rewarded ad. Other data types, such as banners, produce no event.
                if (wrapper.getData() instanceof InterstitialAd) {
                    notifyAdEvent(wrapper, 9, null);
                } else if (wrapper.getData() instanceof RewardedAd) {
                    notifyAdEvent(wrapper, 6, null);
                }
            }

            // Logs every failure, even ones that arrive after an outcome was already taken. It
            // then records the SDK error code in the same way as reportLoadFailure.
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Logger.warn(TAG, "Ad load failed.\n"+
                        adInfo.getPid() + "-->" + adInfo.getAdId()+ "\n" + adError.toString());
                if (!wrapper.markLoaded()) {
                    return;
                }
                Logger.debug(TAG, "onAdFailedToLoad code="+ adError.getCode()
                        + "; adPos=[" + adInfo.getPid() + "-" + adInfo.getLevel()
                        + "|" + wrapper.getAdId() +"]");
                defaultResult.set(new AdLoadResult(null,
                        new AdLoadException(adError.getCode(),
                        "admob onAdFailedToLoad=>"+ adError.getCode())));
                mLatch.countDown();
            }

            @Override
            public void onAdImpression() {
                Logger.debug(TAG, "onAdImpression adPos=[" + adInfo.getPid() + "-" + adInfo.getLevel()
                        + "|" + wrapper.getAdId() +"]");
                // Impressions reported by the SDK listener go to the base class unchanged.
                notifyAdImpression(wrapper);
            }

            @Override
            public void onAdOpened() {
                Logger.debug(TAG, "onAdOpened adPos=[" + adInfo.getPid() + "-" + adInfo.getLevel()
                        + "|" + wrapper.getAdId() +"]");
                // An open counts as an impression for interstitials and as a click for every other
                // data type.
                if (wrapper.getData() instanceof InterstitialAd) {
                    notifyAdImpression(wrapper);
                } else {
                    notifyAdClicked(wrapper);
                }
            }
        };

        // load ads
        Runnable sendFailure =() -> reportTimeout(adInfo, wrapper, defaultResult, mLatch);
        // Each loader only posts its work through ThreadUtils and returns, so control reaches the
        // wait below right away. REWARD and REWARD_INTERSTITIAL share loadReward, which picks the
        // SDK class by type.
        switch(admobInfo.getType()){
            case BANNER:
                loadBanner(context, admobInfo, wrapper, adListener, sendFailure);
                break;
            case INTERSTITIAL:
                loadInterstitial(context, admobInfo, wrapper, adListener, sendFailure);
                break;
            case NATIVE:
                loadNative(context, admobInfo, wrapper, adListener, sendFailure);
                break;
            case REWARD:
            case REWARD_INTERSTITIAL:
                loadReward(context, admobInfo, wrapper, adListener, sendFailure);
                break;
            case OPENAPP:
                loadOpenApp(context, admobInfo, wrapper, adListener, sendFailure);
                break;
            default:
                // Types with no loader fail with code 4 and release the latch here, so the wait
                // below returns without delay.
                defaultResult.set(new AdLoadResult(null,
                        new AdLoadException(4,
                        "not find loader ad type = " + adInfo.getType().toString(), new Throwable(TAG))));
                mLatch.countDown();
                break;
        }

        // wait limit for result.
        if (adInfo.getTimeout() > 0) {
            // Waits up to the AdInfo timeout for the first outcome. With a timeout of zero or less
            // there is no wait at all, and load returns whatever the holder has now, usually the
            // 102 default. Outcomes that arrive after the wait ends still write to the holder, but
            // this call has already read it.
            mLatch.await(adInfo.getTimeout());
        }

        Logger.debug(TAG, "load finished [" + adInfo.getPid() + "-" + adInfo.getLevel() + "]"
                + "; success=" + (defaultResult.get().getAdWrapper() != null));

        // If the latch ran out, this is still the 102 timeout result unless a callback wrote to
        // the holder just before this read.
        return defaultResult.get();
    }

    /**
     * Run through the sendFailure Runnable when loadBanner, loadInterstitial, loadNative or
     * loadOpenApp throws while setting up. It records code 50.
     */
    private static void reportTimeout(final AdInfo adInfo, final AdWrapper wrapper, final BlockingWaiter.Holder<AdLoadResult> defaultResult, BlockingWaiter.Latch mLatch) {
        reportLoadFailure(50, adInfo, wrapper, defaultResult, mLatch);
    }

    /**
     * Builds and loads an AdView on the ThreadUtils task. The AdListener is attached directly, so
     * the SDK's banner callbacks reach it without being reposted.
     */
    private void loadBanner(final Context context, final AdmobAdInfo admobInfo,
                            final AdWrapper wrapper, final AdListener adListener, Runnable sendFailure){
        ThreadUtils.post(new Task3() {
            @Override
            public void execute() {
                Logger.debug(TAG, "loadBannerAd " + admobInfo);
                try {
                    // Collapsible banners need three extra steps: the context is wrapped in
                    // ActivityContextProxy, flag 1 is set so onAdLoaded stops auto refresh, and a
                    // network extras bundle with "collapsible" set to "bottom" is sent through
                    // AdMobAdapter.
                    boolean collapsibleBanner =
                            admobInfo.getBannerSize() == BannerType.COLLAPSIBLE_BANNER;
                    Context realContext = collapsibleBanner?new ActivityContextProxy(context):context;

                    BaseAdView baseAdView = new AdView(realContext);
                    baseAdView.setAdSize(admobInfo.getAdSize());
                    baseAdView.setAdUnitId(admobInfo.getUnitId());
                    baseAdView.setAdListener(adListener);
                    // The view is stored before loadAd is called, so the null check in onAdLoaded
                    // passes for banners.
                    wrapper.setData(baseAdView);
                    baseAdView.setOnPaidEventListener(adValue -> reportPaidEvent(wrapper,adValue));
                    if (collapsibleBanner) {
                        wrapper.addFlag(1);
                        // Create an extra parameter that aligns the bottom edge of the expanded ad to the
                        // bottom edge of the banner ad.
                        Bundle extras = new Bundle();
                        extras.putString("collapsible", "bottom");
                        Logger.debug(TAG, "set collapsible bottom");
                        AdRequest adRequest =
                                new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                        baseAdView.loadAd(adRequest);
                    } else {
                        baseAdView.loadAd(buildRequest());
                    }
                } catch (Exception e) {
                    sendFailure.run();
                    Logger.error(TAG, e);
                }
            }

            // Reports each paid event together with the wrapper, so revenue is tied to this slot.
            // The same helper is repeated for every format.
            private static void reportPaidEvent(AdWrapper wrapper, AdValue adValue) {
                PaidEventReporter.getInstance().report(wrapper, adValue);
            }
        }, 0L, 0L);
    }

    /**
     * Loads an interstitial with an Activity context when one is available. Load callbacks are
     * reposted through ThreadUtils before they touch the wrapper or the AdListener.
     */
    private void loadInterstitial(final Context context, final AdmobAdInfo admobInfo,
                                  final AdWrapper wrapper, final AdListener adListener, Runnable sendFailure){
        ThreadUtils.post(new Task3() {
            @Override
            public void execute() {
                Logger.debug(TAG,"loadInterstitialAd " + admobInfo);

                try {
                    Context tmpContext = toActivity(context);
                    InterstitialAd.load(tmpContext == null ? context : tmpContext,
                            admobInfo.getUnitId(),
                            buildRequest(),
                            new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdLoaded(@NonNull   InterstitialAd interstitialAd) {
                                    ThreadUtils.post(   new  Task3() {
                                        @Override
                                        public void execute() {
                                            // The ad is stored before adListener.onAdLoaded, so
                                            // the success path finds data. The paid listener and
                                            // full-screen callback are attached afterwards, on the
                                            // same posted task.
                                            wrapper.setData(interstitialAd);
                                            adListener.onAdLoaded();
                                            interstitialAd.setOnPaidEventListener(adValue -> reportPaidEvent(wrapper, adValue));
                                            // Relays full-screen events to the AdListener on
                                            // reposted tasks. A click goes to onAdClicked, a
                                            // dismissal goes to onAdClosed, which emits event 9
                                            // because the data is an InterstitialAd, and an
                                            // impression goes to onAdImpression.
                                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                                @Override
                                                public void onAdClicked() {
                                                    ThreadUtils.post(    new  Task3() {
                                                        @Override
                                                        public void execute() {
                                                            adListener.onAdClicked();
                                                        }
                                                    }, 0L, 0L);
                                                }

                                                @Override
                                                public void onAdDismissedFullScreenContent() {
                                                    ThreadUtils.post(    new  Task3() {
                                                        @Override
                                                        public void execute() {
                                                            adListener.onAdClosed();
                                                        }
                                                    }, 0L, 0L);
                                                }

                                                @Override
                                                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                                    ThreadUtils.post(   new  Task3() {
                                                        @Override
                                                        public void execute() {
                                                        }
                                                    }, 0L, 0L);
                                                }

                                                @Override
                                                public void onAdImpression() {
                                                    ThreadUtils.post(   new  Task3() {
                                                        @Override
                                                        public void execute() {
                                                            adListener.onAdImpression();
                                                        }
                                                    }, 0L, 0L);
                                                }

                                                @Override
                                                public void onAdShowedFullScreenContent() {
                                                    ThreadUtils.post(   new  Task3() {
                                                        @Override
                                                        public void execute() {
                                                        }
                                                    }, 0L, 0L);
                                                }
                                            });
                                        }

                                        private static void reportPaidEvent(AdWrapper wrapper, AdValue adValue) {
                                            PaidEventReporter.getInstance().report(wrapper, adValue);
                                        }
                                    }, 0L, 0L);
                                }
                                @Override
                                public void onAdFailedToLoad(@NonNull   LoadAdError loadAdError) {
                                    // SDK load failures reach the AdListener, which records the
                                    // SDK error code as the result.
                                    ThreadUtils.post(new  Task3() {
                                        @Override
                                        public void execute() {
                                            adListener.onAdFailedToLoad(loadAdError);
                                        }}, 0L, 0L);

                                }
                            });
                }catch (Exception e){
                    sendFailure.run();
                    Logger.error(TAG, e);
                }
            }
        }, 0L, 0L);
    }

    /**
     * Loads a native ad with the context as given, without the Activity lookup. The AdListener is
     * attached to the AdLoader, so SDK failures, clicks and impressions reach it directly.
     */
    private void loadNative(final Context context, final AdmobAdInfo admobInfo, final AdWrapper wrapper,
                            final AdListener adListener, Runnable sendFailure) {
        ThreadUtils.post(new Task3() {
            @Override
            public void execute() {
                Logger.debug(TAG,"loadNativeAd " + admobInfo);
                try {
                    // One image per asset, downloaded by the SDK rather than returned as URLs. The
                    // AdChoices position comes from the AdInfo.
                    NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                            .setRequestMultipleImages(false)
                            .setReturnUrlsForImageAssets(false)
                            .setAdChoicesPlacement(admobInfo.getAdChoicesPlacement())
                            .build();
                    AdLoader adLoader = new AdLoader.Builder(context, admobInfo.getUnitId())
                            .withAdListener(adListener)
                            .forNativeAd(nativeAd -> {
                                // The ad is stored before the success signal, as onAdLoaded
                                // expects. The paid listener is attached afterwards.
                                wrapper.setData(nativeAd);
                                adListener.onAdLoaded();
                                nativeAd.setOnPaidEventListener(adValue -> reportPaidEvent(wrapper, adValue));
                            })
                            .withNativeAdOptions(nativeAdOptions)
                            .build();
                    adLoader.loadAd(buildRequest());
                }catch (Exception e){
                    sendFailure.run();
                    Logger.error(TAG, e);
                }

            }

            private static void reportPaidEvent(AdWrapper wrapper, AdValue adValue) {
                PaidEventReporter.getInstance().report(wrapper, adValue);
            }
        }, 0L, 0L);

    }

    /**
     * Loads an app-open ad and logs analytics events for the start, the success and the failure.
     * The success and failure events carry the elapsed load time as a bucket label from
     * formatLoadTime.
     */
    private void loadOpenApp(final Context context, final AdmobAdInfo admobInfo, final AdWrapper wrapper,
                            final AdListener adListener, Runnable sendFailure) {
        ThreadUtils.post(new Task3() {
            @Override
            public void execute() {
                Logger.debug(TAG,  "loadOpenAppAd: " + admobInfo);
                try {
                    Context tmpContext = toActivity(context);
                    EventTracker.logEvent("AD_OpenAd_StartLoad");
                    // Started before AppOpenAd.load, and both callbacks read it, so the measured
                    // time covers the whole SDK request.
                    ElapsedTimer timer = new ElapsedTimer();
                    timer.start();
                    // Stored in the shared field, so a later app-open load replaces this
                    // reference.
                    appOpenCallback = new AppOpenAd.AppOpenAdLoadCallback(){
                        @Override
                        public void onAdLoaded(@NonNull   AppOpenAd appOpenAd) {
                            ThreadUtils.post(new Task3() {
                                @Override
                                public void execute() {
                                    Logger.debug(TAG, "onAppOpenAdLoaded: ");
                                    // The ad is stored before onAdLoaded releases the waiter. The
                                    // timing event and paid listener follow on the same posted
                                    // task.
                                    wrapper.setData(appOpenAd);
                                    adListener.onAdLoaded();
                                    // elapsed time is in nanoseconds
                                    long loadTimeMs = timer.elapsedNanos()/1000000;
                                    // A LinkedHashMap keeps insertion order. It fits the HashMap
                                    // declaration because it is a subclass.
                                    HashMap<String,String>loadSuccParams=new LinkedHashMap<>();
                                    final String timeCat = formatLoadTime(loadTimeMs);
                                    loadSuccParams.put("time",timeCat);
                                    EventTracker.logEventWithParams("AD_OpenAd_LoadSucc",loadSuccParams);
                                    appOpenAd.setOnPaidEventListener(adValue -> reportPaidEvent(wrapper, adValue));
                                }

                                private static void reportPaidEvent(AdWrapper wrapper, AdValue adValue) {
                                    PaidEventReporter.getInstance().report(wrapper, adValue);
                                }
                            }, 0L, 0L);

                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull   LoadAdError loadAdError) {
                            ThreadUtils.post(new Task3() {
                                @Override
                                public void execute() {
                                    Logger.debug(TAG, "onAppOpenAdFailedToLoad: " + loadAdError.getMessage());
                                    // The failure is recorded through the AdListener first, and
                                    // only then is the timing event logged.
                                    adListener.onAdFailedToLoad(loadAdError);
                                    long loadTimeMs = timer.elapsedNanos()/1000000;
                                    HashMap<String,String>loadFailedParams=new LinkedHashMap<>();
                                    final String timeCat = formatLoadTime(loadTimeMs);
                                    loadFailedParams.put("time",timeCat);
                                    EventTracker.logEventWithParams("AD_OpenAd_LoadFailed",loadFailedParams);
                                }}, 0L, 0L);
                        }
                    };
                    // Uses the current Activity when one is found, otherwise the context passed to
                    // load.
                    AppOpenAd.load(tmpContext == null ? context : tmpContext, admobInfo.getUnitId(), buildRequest(), appOpenCallback);
                }catch (Exception e){
                    sendFailure.run();
                    Logger.error(TAG, e);
                }
            }
        }, 0L, 0L);
    }

    /**
     * Loads a rewarded or rewarded-interstitial ad. Unlike the other formats, its full-screen
     * events go to eventListener rather than to the AdListener.
     */
    private void loadReward(final Context context, final AdmobAdInfo admobInfo, final AdWrapper wrapper,
                            final AdListener adListener, Runnable sendFailure){
        ThreadUtils.post(new Task3() {
            @Override
            public void execute() {
                Logger.debug(TAG, "loadRewardAd " + admobInfo);

                try {
                    Context tmpContext = toActivity(context);
                    // A single callback serves both rewarded formats. A dismissal reports a close
                    // and then a destroy, a failure to show forwards the SDK code, and a shown ad
                    // counts as an impression.
                    FullScreenContentCallback callback = new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            ThreadUtils.post(new Task3() {
                                @Override
                                public void execute() {
                                    // onRewardedAdClosed emits event 6 before onDestroy drops the
                                    // pid entry.
                                    getInstance().getEventListener().onRewardedAdClosed(wrapper);
                                    getInstance().getEventListener().onDestroy(wrapper);
                                }}, 0L, 0L);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            ThreadUtils.post(new Task3() {
                                @Override
                                public void execute() {
                                    getInstance().getEventListener().onRewardedAdFailedToShow(wrapper, adError.getCode());
                                }}, 0L, 0L);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            ThreadUtils.post(new Task3() {
                                @Override
                                public void execute() {
                                    getInstance().getEventListener().onAdImpression2(wrapper);
                                }}, 0L, 0L);
                        }
                    };

                    // REWARD_INTERSTITIAL uses RewardedInterstitialAd, and every other type routed
                    // here uses RewardedAd. Both build a plain AdRequest, the same as
                    // buildRequest.
                    if (admobInfo.getType() == AdType.REWARD_INTERSTITIAL) {
                        RewardedInterstitialAd.load(tmpContext == null ? context : tmpContext,
                                admobInfo.getUnitId(), new AdRequest.Builder().build(),
                                new RewardedInterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                                        ThreadUtils.post(new Task3() {
                                            @Override
                                            public void execute() {
                                                adListener.onAdFailedToLoad(adError);
                                            }}, 0L, 0L);
                                    }

                                    @Override
                                    public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
                                        ThreadUtils.post(new Task3() {
                                            @Override
                                            public void execute() {
                                                // The data, full-screen callback and paid listener
                                                // are all set before onAdLoaded, so the slot is
                                                // fully wired when the waiter is released.
                                                wrapper.setData(ad);
                                                ad.setFullScreenContentCallback(callback);
                                                ad.setOnPaidEventListener(adValue -> reportPaidEvent(wrapper, adValue));
                                                adListener.onAdLoaded();
                                            }

                                            private static void reportPaidEvent(AdWrapper wrapper, AdValue adValue) {
                                                PaidEventReporter.getInstance().report(wrapper, adValue);
                                            }
                                        }, 0L, 0L);
                                    }
                                });
                    } else {
                        RewardedAd.load(tmpContext == null ? context : tmpContext,
                                admobInfo.getUnitId(), new AdRequest.Builder().build(),
                                new RewardedAdLoadCallback() {
                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                                        ThreadUtils.post(new Task3() {
                                            @Override
                                            public void execute() {
                                                adListener.onAdFailedToLoad(adError);
                                            }}, 0L, 0L);
                                    }

                                    @Override
                                    public void onAdLoaded(@NonNull RewardedAd ad) {
                                        ThreadUtils.post(new Task3() {
                                            @Override
                                            public void execute() {
                                                // Same order as the rewarded-interstitial branch:
                                                // configure the ad first, then signal success.
                                                wrapper.setData(ad);
                                                ad.setFullScreenContentCallback(callback);
                                                ad.setOnPaidEventListener(adValue -> reportPaidEvent(wrapper, adValue));
                                                adListener.onAdLoaded();
                                            }

                                            private static void reportPaidEvent(AdWrapper wrapper, AdValue adValue) {
                                                PaidEventReporter.getInstance().report(wrapper, adValue);
                                            }
                                        }, 0L, 0L);
                                    }
                                });
                    }
                }catch (Exception e){
                    // Unlike the other loaders, a setup exception goes through the AdListener as a
                    // LoadAdError with code 50. The holder then gets code 50 with the message
                    // "admob onAdFailedToLoad=>50".
                    adListener.onAdFailedToLoad(new LoadAdError(
                            50, "", "", null, null));

                    Logger.error(TAG, e);
                }
            }
        }, 0L, 0L);
    }

    /**
     * A request with no extras. It is used for non-collapsible banners, interstitials, native ads
     * and app-open ads.
     */
    private static AdRequest buildRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * loadReward reaches this listener through getInstance, so rewarded callbacks always go to the
     * singleton's instance.
     */
    public AdmobEventListener getEventListener() {
        return eventListener;
    }

    /**
     * Turns rewarded-ad callbacks into base class notifications. A close emits event 6 with code
     * 111, an earned reward emits event 1 with the RewardItem under "reward", and a failure to
     * show emits event 2 with the SDK error code.
     */
    private final AdmobEventListener eventListener = new AdmobEventListener() {

        // Keyed by pid. onDestroy removes the slot's entry. The synchronizedMap wrapper serializes
        // each single get, put or remove across threads.
        private final Map<String, AtomicBoolean> pidFlags =
                Collections.synchronizedMap(new HashMap<>());

        @Override
        public void onDestroy(AdWrapper adSlot) {
            Logger.debug(TAG, "onDestroy adPos=[" + adSlot.getPid()
                    + adSlot.getLevel() + "|" + adSlot.getAdId() +"]");
            pidFlags.remove(adSlot.getPid());
        }

        @Override
        public void onAdImpression2(AdWrapper adSlot) {
            Logger.debug(TAG, "onAdImpression adPos=[" + adSlot.getPid()
                    + adSlot.getLevel() + "|" + adSlot.getAdId() +"]");
            // Goes through getInstance, so the impression is reported on the shared loader.
            getInstance().notifyAdImpression(adSlot);
        }


        @Override
        public void onRewardedAdClosed(AdWrapper adSlot) {
            Logger.debug(TAG, "onRewardedAdClosed adPos=[" + adSlot.getPid()
                    + adSlot.getLevel() + "|" + adSlot.getAdId() +"]");
            getInstance().notifyAdEvent(adSlot, 6, Collections.singletonMap("code", 111));
        }

        @Override
        public void onUserEarnedReward(AdWrapper adSlot, @NonNull RewardItem rewardItem) {
            Logger.debug(TAG, "onUserEarnedReward adPos=[" + adSlot.getPid()
                    + adSlot.getLevel() + "|" + adSlot.getAdId() +"]");
            getInstance().notifyAdEvent(adSlot, 1, Collections.singletonMap("reward", rewardItem));
        }

        @Override
        public void onRewardedAdFailedToShow(AdWrapper adSlot, int errorCode) {
            Logger.debug(TAG, "onRewardedAdFailedToShow adPos=[" + adSlot.getPid()
                    + adSlot.getLevel() + "|" + adSlot.getAdId() +"]");
            getInstance().notifyAdEvent(adSlot, 2, Collections.singletonMap("code", errorCode));
        }
    };

    /**
     * The callbacks that loadReward's full-screen callback drives for a rewarded slot. Each one
     * receives the wrapper created in load.
     */
    public interface AdmobEventListener {
        void onDestroy(AdWrapper adSlot);
        void onAdImpression2(AdWrapper adSlot);
        void onRewardedAdClosed(AdWrapper adSlot);
        void onUserEarnedReward(AdWrapper adSlot, @NonNull RewardItem rewardItem);
        void onRewardedAdFailedToShow(AdWrapper adSlot, int code);
    }
}
