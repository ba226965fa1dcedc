// Stand-in for the AppLovin MAX SDK (not served here; it needs AppLovin's servers): how every load fails: onAdLoadFailed with NO_FILL, on the main
// thread.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxErrorCode;

final class NoFill {
    private NoFill() {
    }

    static void answer(MaxAdListener listener, String adUnitId) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onAdLoadFailed(adUnitId, MaxErrorCode.of(MaxErrorCode.NO_FILL, "No Fill")));
    }

    static void notReady(MaxAdListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onAdDisplayFailed(null, MaxErrorCode.of(MaxErrorCode.FULLSCREEN_AD_NOT_READY, "Ad not ready")));
    }
}
