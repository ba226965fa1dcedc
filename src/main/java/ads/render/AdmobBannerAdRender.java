/*
 * Places a preloaded banner ad view into a container, centers it there, and destroys it in
 * destroy; canRender accepts only slots whose payload is a banner view. render retargets a proxied
 * context to the current Activity, detaches the view from any earlier parent and empties the
 * container, which lets one banner object move between screens.
 */
package ads.render;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.calrolin.common.utils.DensityUtils;
import com.bratelio.sticker.ads.proxy.ActivityContextProxy;

import app.ad.AdWrapper;
import logging.Logger;
import admob.AdmobAdSlot;
import render.AdRenderer;

public class AdmobBannerAdRender extends AdRenderer {
    @Override
    public void render(Context context, ViewGroup adContainer, View view, AdWrapper adSlot, String from) {
        AdView adView = (AdView)adSlot.getData();

        if (adView.getContext() instanceof ActivityContextProxy && context instanceof Activity) {
            ((ActivityContextProxy)adView.getContext()).updateContext(context);
        }

        // A view can have only one parent, and addView throws if the banner is still attached;
        // this empties the old parent entirely, not only the banner.
        if (adView.getParent() != null) {
            ((ViewGroup)adView.getParent()).removeAllViews();
        }

        if (adContainer.getChildCount() > 0) {
            adContainer.removeAllViews();
        }

        int adWidth = DensityUtils.dpToPx(adView.getAdSize().getWidth());
        int adHeight = DensityUtils.dpToPx(adView.getAdSize().getHeight());

        ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(adWidth, adHeight);
        // The container turns these plain params into its own params type, which is why the checks
        // below can find frame, relative or linear params.
        adContainer.addView(adView, 0, containerParams);

        ViewGroup.LayoutParams adViewLP = adView.getLayoutParams();

        if (adViewLP instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) adViewLP;
            frameLayoutParams.gravity = Gravity.CENTER;
        } else if (adViewLP instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) adViewLP;
            relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else if (adViewLP instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) adViewLP;
            linearLayoutParams.gravity = Gravity.CENTER;
        }

        // Needed because gravity or rules were changed after addView had already applied the
        // params.
        adContainer.requestLayout();
    }

    @Override
    public void destroy(AdWrapper adSlot) {
        Logger.debug("AD.Render.AdmobBannerAdRender", "destroy ["+adSlot.getPid()+"]");
        AdView adView = (AdView)adSlot.getData();
        adView.destroy();
    }

    @Override
    public boolean canRender(AdWrapper ad) {
        return ad instanceof AdmobAdSlot && ad.getData() instanceof AdView;
    }
}
