/*
 * Shows a loaded rewarded interstitial over the given Activity and forwards the earned reward and
 * destroy events to the shared AdmobAdLoader event listener. Unlike the rewarded and interstitial
 * renderers, show runs directly on the calling thread instead of being posted through ThreadUtils.
 */
package ads.render;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

import app.ad.AdWrapper;
import app.media.ViewUtils;
import logging.Logger;
import admob.AdmobAdSlot;
import ads.loader.AdmobAdLoader;
import render.AdRenderer;

public class AdmobRewardedInterstitialAdRender extends AdRenderer {
    @Override
    public void render(final Context context, final ViewGroup adContainer, final View preRenderView, final AdWrapper adSlot, final String from) {
        // When the context is not an Activity, or that Activity is already dead, render returns
        // without showing and the ad object stays unused.
        if (context instanceof Activity && !ViewUtils.isActivityDead(context)) {
            RewardedInterstitialAd adObj = (RewardedInterstitialAd) adSlot.getData();
            adObj.show((Activity) context, item ->
                    onRewardEarned(adSlot, item));
        }
    }

    private static void onRewardEarned(AdWrapper adSlot, RewardItem item) {
        AdmobAdLoader.getInstance().getEventListener().onUserEarnedReward(adSlot, item);
    }

    @Override
    public void destroy(AdWrapper adSlot) {
        // The listener is notified before logging; the ad object is not released here.
        AdmobAdLoader.getInstance().getEventListener().onDestroy(adSlot);
        Logger.debug("AD.Render.AdmobRewardedInterstitialAdRender", "destroy ["+adSlot.getPid()+"]");
    }

    @Override
    public boolean canRender(AdWrapper ad) {
        return ad instanceof AdmobAdSlot && ad.getData() instanceof RewardedInterstitialAd;
    }
}
