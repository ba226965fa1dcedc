/*
 * Resolves an Activity, creates a rewarded ad for the unit id with a default AdConfig and starts
 * its load. Immediate failures go straight to the load callback, and later outcomes arrive through
 * RewardListener.
 */
package ads.loader;

import android.app.Activity;
import android.content.Context;

import app.ad.AdWrapper;

import com.vungle.ads.AdConfig;
import com.vungle.ads.RewardedAd;
import com.vungle.ads.VungleAds;

import logging.Logger;

import model.VungleAdInfo;

import task.Task;

class RewardLoadTask extends Task {
    final VungleLoader outer;
    final VungleAdInfo info;
    final Context context;
    final VungleLoader.LoadCallback callback;
    final AdWrapper wrapper;

    @Override
    public void run() {
        Logger.info(VungleLoader.TAG, "loadRewardAd. "+info);
        try {
            // Rewarded ads are built on an Activity; when none is found, code -1 is reported and
            // the SDK is not touched.
            Activity activity = outer.findActivity(context);
            if (activity == null) {
                callback.onLoadFailed(-1, "context is not activity!!!");
                return;
            }
            // When the SDK is not initialized, code 51 is reported instead of creating the ad.
            if (VungleAds.isInitialized()) {
                RewardedAd reward = new RewardedAd(activity, info.getUnitId(), new AdConfig());
                // The listener is attached before load so the load's result is delivered to it.
                reward.setAdListener(new RewardListener(this, reward));
                reward.load(null);
            } else {
                callback.onLoadFailed(51, "vungle not init.");
            }
        } catch (Exception e) {
            callback.onLoadFailed(50, "Load ad failed.");
        }
    }

    RewardLoadTask(VungleLoader outer, VungleAdInfo info, Context context, VungleLoader.LoadCallback callback, AdWrapper wrapper) {
        this.outer = outer;
        this.info = info;
        this.context = context;
        this.callback = callback;
        this.wrapper = wrapper;
    }
}
