/*
 * Resolves an Activity, creates an interstitial for the unit id with a default AdConfig and starts
 * its load. Immediate failures are reported straight to the load callback, and later outcomes come
 * back through InterstitialListener.
 */
package ads.loader;

import android.app.Activity;
import android.content.Context;

import app.ad.AdWrapper;

import com.vungle.ads.AdConfig;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.VungleAds;

import logging.Logger;

import model.VungleAdInfo;

import task.Task;

class InterstitialLoadTask extends Task {
    final VungleLoader outer;
    final VungleAdInfo info;
    final Context context;
    final VungleLoader.LoadCallback callback;
    final AdWrapper wrapper;

    @Override
    public void run() {
        Logger.info(VungleLoader.TAG, "loadInterstitialAd. "+info);
        try {
            // Interstitials are built on an Activity, which is either the context itself or the
            // current activity; with neither, code -1 is reported and the SDK is not touched.
            Activity activity = outer.findActivity(context);
            if (activity == null) {
                callback.onLoadFailed(-1, "context is not activity!!!");
                return;
            }
            // When the SDK is not initialized, no ad object is created and code 51 is reported.
            if (VungleAds.isInitialized()) {
                InterstitialAd interstitial = new InterstitialAd(activity, info.getUnitId(), new AdConfig());
                // The listener is attached before load so the load's result is delivered to it.
                interstitial.setAdListener(new InterstitialListener(this, interstitial));
                interstitial.load(null);
            } else {
                callback.onLoadFailed(51, "vungle not init.");
            }
        } catch (Exception e) {
            callback.onLoadFailed(50, "Load ad failed.");
        }
    }

    InterstitialLoadTask(VungleLoader outer, VungleAdInfo info, Context context, VungleLoader.LoadCallback callback, AdWrapper wrapper) {
        this.outer = outer;
        this.info = info;
        this.context = context;
        this.callback = callback;
        this.wrapper = wrapper;
    }
}
