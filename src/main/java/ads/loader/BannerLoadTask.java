/*
 * Creates a banner for the unit id and size in the VungleAdInfo from the given context, with no
 * Activity lookup, and starts its load. Immediate failures go straight to the load callback, and
 * later outcomes arrive through BannerListener.
 */
package ads.loader;

import android.content.Context;

import app.ad.AdWrapper;

import com.vungle.ads.VungleAds;
import com.vungle.ads.BannerAd;

import logging.Logger;

import model.VungleAdInfo;

import task.Task;

class BannerLoadTask extends Task {
    final VungleLoader outer;
    final VungleAdInfo info;
    final Context context;
    final VungleLoader.LoadCallback callback;
    final AdWrapper wrapper;

    @Override
    public void run() {
        Logger.info(VungleLoader.TAG, "loadBannerAd. "+info);
        try {
            // Without SDK initialization no ad object is created and code 51 is reported.
            if (VungleAds.isInitialized()) {
                BannerAd banner = new BannerAd(context, info.getUnitId(), info.getAdSize());
                // The listener is attached before load so the load's outcome is delivered to it.
                banner.setAdListener(new BannerListener(this, banner));
                banner.load(null);
            } else {
                callback.onLoadFailed(51, "vungle not init.");
            }
        } catch (Exception e) {
            callback.onLoadFailed(50, "Load ad failed.");
        }
    }

    BannerLoadTask(VungleLoader outer, VungleAdInfo info, Context context, AdWrapper wrapper, VungleLoader.LoadCallback callback) {
        this.outer = outer;
        this.info = info;
        this.context = context;
        this.wrapper = wrapper;
        this.callback = callback;
    }
}
