/*
 * Shows a ready AppLovin MAX interstitial full screen when given a live Activity, and destroys it
 * when asked.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxInterstitialAd;

import app.media.ViewUtils;

import app.ad.AdWrapper;

import lm.MaxAdWrapper;

import render.AdRenderer;

/**
 * Interstitial Render
 */
public class InterstitialAdRenderer extends AdRenderer {

    @Override
    public boolean canRender(AdWrapper ad) {
        return ad instanceof MaxAdWrapper && ad.getData() instanceof MaxInterstitialAd;
    }

    @Override
    public void render(Context context, ViewGroup container, View stickerPanel, AdWrapper ad, String from) {
        // A non-Activity context, a finished Activity, or an ad that is not ready ends the call
        // without showing anything and without a retry.
        if (!(context instanceof Activity)) {
            return;
        }
        if (ViewUtils.isActivityDead(context)) {
            return;
        }
        MaxInterstitialAd maxInterstitialAd = (MaxInterstitialAd) ad.getData();
        if (maxInterstitialAd.isReady()) {
            maxInterstitialAd.showAd();
        }
    }

    @Override
    public void destroy(AdWrapper ad) {
        ((MaxInterstitialAd) ad.getData()).destroy();
    }
}
