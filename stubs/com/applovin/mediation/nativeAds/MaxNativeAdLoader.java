// Stand-in for the AppLovin MAX SDK (not served here; it needs AppLovin's servers): the native ad loader. loadAd answers no fill, so there is never
// an ad to render.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxErrorCode;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        MaxNativeAdListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    l.onNativeAdLoadFailed(adUnitId, MaxErrorCode.of(MaxErrorCode.NO_FILL, "No Fill")));
        }
    }

    /** Renders a loaded ad into the view; there is none, so it answers false. */
    public boolean render(MaxNativeAdView view, MaxAd ad) {
        return false;
    }

    public void destroy(MaxAd ad) {
    }
}
