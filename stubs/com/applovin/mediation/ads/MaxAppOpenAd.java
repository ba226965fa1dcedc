// Stand-in for the AppLovin MAX SDK (not served here; it needs AppLovin's servers): the MaxAppOpenAd format. loadAd answers no fill, so it is never ready
// and showAd reports "not ready" through onAdDisplayFailed.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdListener;

public class MaxAppOpenAd {
    private final String adUnitId;
    private MaxAdListener listener;

    public MaxAppOpenAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        NoFill.answer(listener, adUnitId);
    }

    public boolean isReady() {
        return false;
    }

    public void showAd() {
        NoFill.notReady(listener);
    }

    public void destroy() {
        listener = null;
    }
}
