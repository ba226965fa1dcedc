/*
 * Shows a loaded rewarded ad over the given Activity and reports reward and teardown events to the
 * event listener of the shared AdmobAdLoader. render posts the show call through ThreadUtils and
 * skips it when the context is not a live Activity. When a reward is earned, the listener receives
 * the same slot that was shown, together with the reward item.
 */
package ads.render;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.calrolin.common.utils.ThreadUtils;

import app.ad.AdWrapper;
import app.media.ViewUtils;
import logging.Logger;
import admob.AdmobAdSlot;
import ads.loader.AdmobAdLoader;
import tasks.Task3;
import render.AdRenderer;

public class AdmobRewardedAdRender extends AdRenderer {
    @Override
    public void render(final Context context, final ViewGroup adContainer, final View preRenderView, final AdWrapper adSlot, final String from) {
        ThreadUtils.post(new Task3() {
            @Override
            public void run() {
                if (context instanceof Activity) {
                    if (!ViewUtils.isActivityDead(context)) {
                        RewardedAd data = (RewardedAd)adSlot.getData();
                        data.show((Activity) context, item ->
                                onRewardEarned(adSlot, item));
                    }
                }
            }

            // Called by the ad when the user earns the reward, passing the slot along with the
            // reward item.
            private static void onRewardEarned(AdWrapper adSlot, RewardItem item) {
                AdmobAdLoader.getInstance().getEventListener().onUserEarnedReward(adSlot, item);
            }
        }, 0, 0);
    }

    @Override
    public void destroy(AdWrapper adSlot) {
        // The listener is told before logging; the rewarded object itself is not released here.
        AdmobAdLoader.getInstance().getEventListener().onDestroy(adSlot);
        Logger.debug("AD.Render.AdmobInterstitialAdRender", "destroy ["+adSlot.getPid()+"]");
    }

    @Override
    public boolean canRender(AdWrapper ad) {
        return ad instanceof AdmobAdSlot && ad.getData() instanceof RewardedAd;
    }
}
