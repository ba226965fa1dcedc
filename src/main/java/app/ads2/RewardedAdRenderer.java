/*
 * Shows a ready AppLovin MAX rewarded ad full screen when given a live Activity, and destroys it
 * when asked.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxRewardedAd;

import app.media.ViewUtils;

import app.ad.AdWrapper;

import lm.MaxAdWrapper;

import render.AdRenderer;

/**
 * Rewarded ad Render
 */
public class RewardedAdRenderer extends AdRenderer {
    @Override
    public boolean canRender(AdWrapper ad) {
        return ad instanceof MaxAdWrapper && ad.getData() instanceof MaxRewardedAd;
    }

    @Override
    public void render(Context context, ViewGroup container, View stickerPanel, AdWrapper ad, String from) {
        // Nothing is shown for a non-Activity context, a finished Activity, or an ad that is not
        // ready. The call returns without a retry.
        if (!(context instanceof Activity)) {
            return;
        }
        if (ViewUtils.isActivityDead(context)) {
            return;
        }

        MaxRewardedAd maxRewardedAd = (MaxRewardedAd) ad.getData();
        if (maxRewardedAd.isReady()) {
            maxRewardedAd.showAd();
        }
    }

    @Override
    public void destroy(AdWrapper ad) {
        ((MaxRewardedAd) ad.getData()).destroy();
    }
}
