/*
 * Shows a loaded full-screen interstitial over the Activity passed to render, and matches only
 * slots holding an interstitial object. render posts the show call through ThreadUtils and does
 * nothing if the context is not an Activity or that Activity is already dead; the container and
 * preview view are ignored.
 */
package ads.render;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.calrolin.common.utils.ThreadUtils;

import app.ad.AdWrapper;
import app.media.ViewUtils;
import logging.Logger;
import admob.AdmobAdSlot;
import tasks.Task3;
import render.AdRenderer;

public class AdmobInterstitialAdRender extends AdRenderer {
    @Override
    public void render(final Context context, final ViewGroup adContainer, final View preRenderView, final AdWrapper adSlot, final String from) {
        ThreadUtils.post(new Task3() {
            @Override
            public void run() {
                if (context instanceof Activity) {
                    if (!ViewUtils.isActivityDead(context)) {
                        InterstitialAd data = (InterstitialAd)adSlot.getData();
                        data.show((Activity) context);
                    }
                }
            }
        }, 0, 0);
    }

    @Override
    public void destroy(AdWrapper adSlot) {
        // Only logs; the interstitial object itself is left as it is.
        Logger.debug("AD.Render.AdmobInterstitialAdRender", "destroy ["+adSlot.getPid()+"]");
    }

    @Override
    public boolean canRender(AdWrapper ad) {
        return ad instanceof AdmobAdSlot && ad.getData() instanceof InterstitialAd;
    }
}
