/*
 * Loads Vungle banner, interstitial and rewarded ads as a blocking call. load validates the
 * AdInfo, posts a load task for the ad type, then waits on a one-count latch until that task's
 * callback reports a result or the timeout elapses. The tasks create the SDK ad and a listener
 * whose events come back as tasks calling the LoadCallback built in load. That callback writes the
 * outcome into a shared holder and counts the latch down. After load returns, the same callback
 * still relays clicks, impressions and extra events for the returned wrapper.
 */
package ads.loader;

import beldetro.CurrentActivityProvider;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import app.ad.AdInfo;
import app.ad.AdType;
import app.ad.AdWrapper;

import app.media.BlockingWaiter;

import com.calrolin.common.utils.ThreadUtils;

import core.AdLoadResult;
import core.AdLoader2;

import ads.callback.AdLoadException;

import logging.Logger;

import loadstate.AdLoadState;
import model.VungleAdInfo;

import ad.manager.AdManager;

public class VungleLoader extends AdLoader2 {

    static final String TAG = "AD.Loader.Vungle";
    /**
     * Volatile so the unsynchronized check in getInstance sees a fully built loader.
     */
    private static volatile VungleLoader instance;

    /**
     * Returns the context when it is an Activity and otherwise the current activity, which may be
     * null; interstitial and reward loads report code -1 on null.
     */
    @Nullable
    final Activity findActivity(Context context) {
        return (context instanceof Activity) ? (Activity)context : CurrentActivityProvider.get();
    }

    public interface LoadCallback {
        void onLoadFailed(int code, String message);
        void onAdLoaded();
        void onExtraEvent(int event);
        void onAdClicked();
        void onAdImpression();
    }

    /**
     * Double-checked locking: the first check skips the lock once the loader exists, and the
     * second keeps two threads that both saw null from creating two loaders.
     */
    public static VungleLoader getInstance() {
        if (instance != null) return instance;
        synchronized (VungleLoader.class) {
            if (instance == null) {
                instance = new VungleLoader();
            }
        }
        return instance;
    }

    private VungleLoader() {}

    @Override
    public AdLoadResult load(Context context, AdInfo adInfo) {
        // Rejected inputs return at once, with code 3 when the info is not a VungleAdInfo and code
        // 4 for an UNKNOWN type.
        if (!(adInfo instanceof VungleAdInfo)) {
            return new AdLoadResult(null, new AdLoadException(3, "adinfo error", new Throwable(TAG)));
        }
        if (adInfo.getType() == AdType.UNKNOWN) {
            return new AdLoadResult(null, new AdLoadException(4, "unsupport ad type = "+adInfo.getType().toString(), new Throwable(TAG)));
        }
        Logger.info(TAG, "startLoad: ["+adInfo.getPid()+"-"+adInfo.getLevel()+"]");
        BlockingWaiter.Latch latch = BlockingWaiter.createLatch(1);
        BlockingWaiter.Holder<AdLoadResult> result = new BlockingWaiter.Holder<>();
        // The holder starts out holding the timeout result. If nothing counts the latch down
        // before await returns, load reports code 102; a timeout of 3000 with no SDK answer yields
        // "timeout 3000".
        result.set(new AdLoadResult(null, new AdLoadException(102, "timeout "+adInfo.getTimeout(), new Throwable(TAG))));

        // AdManager is started here if needed and given 500 ms; an interrupted sleep is ignored,
        // and code 0 is returned if AdManager is still not initialized.
        if (!AdManager.isInitialized()) {
            AdManager.init();
            try {
                Thread.sleep(500);
            } catch (Throwable ignore) {
            }
        }

        if (!AdManager.isInitialized()) {
            return new AdLoadResult(null, new AdLoadException(0, "vungle not inited", new Throwable(TAG)));
        }

        AdLoadState wrapper = new AdLoadState();
        wrapper.setAdInfo(adInfo);
        VungleAdInfo vungleAdInfo = (VungleAdInfo)adInfo;
        LoadCallback callback = new LoadCallback() {
            @Override
            public void onLoadFailed(int code, String message) {
                // When wrapper.isActive() is false, a failure is dropped: the result is not
                // overwritten and the latch is not counted down.
                if (!wrapper.isActive()) return;
                Logger.debug(TAG, "onAdLoadFailed. "+adInfo+". error: ["+code+": "+message+"]");
                result.set(new AdLoadResult(null, new AdLoadException(code, message)));
                latch.countDown();
            }

            @Override
            public void onAdLoaded() {
                // A success with nothing stored in the wrapper becomes failure code 52.
                if (wrapper.getData() == null) {
                    onLoadFailed(52, "no ad");
                    return;
                }
                if (!wrapper.isActive()) return;
                Logger.info(TAG, "onAdLoaded. "+adInfo);
                result.set(new AdLoadResult(wrapper, new AdLoadException()));
                latch.countDown();
            }

            @Override
            public void onExtraEvent(int event) {
                Logger.info(TAG, "onAdExtraEvent. "+adInfo+". event: "+event);
                notifyAdEvent(wrapper, event, null);
            }

            @Override
            public void onAdClicked() {
                Logger.info(TAG, "onAdClicked. "+adInfo);
                notifyAdClicked(wrapper);

            }

            @Override
            public void onAdImpression() {
                Logger.info(TAG, "onAdImpression. "+adInfo);
                notifyAdImpression(wrapper);
            }
        };
        wrapper.setCallback(callback);
        // UNKNOWN was rejected above; the default branch covers other types and counts the latch
        // down itself, since no task is posted for them.
        switch (vungleAdInfo.getType()) {
            case BANNER:
                loadBanner(context, vungleAdInfo, wrapper, callback);
                break;
            case INTERSTITIAL:
                loadInterstitial(context, vungleAdInfo, wrapper, callback);
                break;
            case REWARD:
                loadReward(context, vungleAdInfo, wrapper, callback);
                break;
            default:
                result.set(new AdLoadResult(null, new AdLoadException(4, "not find loader ad type = "+adInfo.getType().toString(), new Throwable(TAG))));
                latch.countDown();
        }

        // With a timeout of zero or less there is no wait, and load returns whatever the holder
        // has at that point, usually the preset timeout result.
        if (adInfo.getTimeout() > 0) {
            latch.await(adInfo.getTimeout());
        }

        Logger.info(TAG, "load finished ["+adInfo.getPid()+"-"+adInfo.getLevel()+"]; success="+(result.get().getWrapper() != null));
        return result.get();
    }

    private void loadBanner(Context context, VungleAdInfo vungleAdInfo, AdWrapper wrapper, LoadCallback callback) {
        ThreadUtils.post(new BannerLoadTask(this, vungleAdInfo, context, wrapper, callback), 0, 0);
    }

    private void loadInterstitial(Context context, VungleAdInfo vungleAdInfo, AdWrapper wrapper, LoadCallback callback) {
        ThreadUtils.post(new InterstitialLoadTask(this, vungleAdInfo, context, callback, wrapper), 0, 0);
    }

    private void loadReward(Context context, VungleAdInfo vungleAdInfo, AdWrapper wrapper, LoadCallback callback) {
        ThreadUtils.post(new RewardLoadTask(this, vungleAdInfo, context,callback, wrapper), 0, 0);
    }

}
