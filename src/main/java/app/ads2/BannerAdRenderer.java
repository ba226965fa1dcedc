/*
 * Places an AppLovin MAX banner view into a host container, sizes and centres it, then reports the
 * render to AdManager. canRender decides which wrappers render and destroy may cast. render does
 * all its view work inside a ThreadUtils.schedule task, and destroy releases the MaxAdView.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;

import com.calrolin.common.utils.DensityUtils;
import com.calrolin.common.utils.ThreadUtils;

import app.ad.AdWrapper;
import app.ad.BannerType;

import lm.MaxAdWrapper;

import tasks.Task3;

import render.AdRenderer;

import ad.manager.AdManager;

/**
 * BannerAdRender
 */
public class BannerAdRenderer extends AdRenderer {
    @Override
    public boolean canRender(AdWrapper ad) {
        // Both checks must pass, because render and destroy cast getData() to MaxAdView with no
        // further check.
        return ad instanceof MaxAdWrapper && ad.getData() instanceof MaxAdView;
    }

    @Override
    public void render(Context context, ViewGroup container, View stickerPanel, AdWrapper wrapper, String from) {

        ThreadUtils.schedule(new Task3() {
            @Override
            public void execute() {
                MaxAdView adView = (MaxAdView) wrapper.getData();

                // A view can have only one parent, and addView throws if it still has one.
                // removeAllViews on the old parent detaches it, along with any siblings it had
                // there.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeAllViews();
                }
                adView.setBackgroundColor(Color.WHITE);

                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = 0;

                // Smart banners take the container's full width and the adaptive height for the
                // activity, converted through DensityUtils.toPx. Without an Activity, both sides
                // end up 0. Other sizes use the ad format's fixed width and height, each passed
                // through toPx.
                if (wrapper.getAdInfo().getBannerSize() == BannerType.SMART_BANNER) {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        // Adaptive banners keep the full width of the container
                        height = DensityUtils.toPx(MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight());
                        adView.setExtraParameter("adaptive_banner", "true");
                    } else {
                        width = 0;
                    }
                } else {
                    AppLovinSdkUtils.Size size = adView.getAdFormat().getSize();
                    width = DensityUtils.toPx(size.getWidth());
                    height = DensityUtils.toPx(size.getHeight());
                }

                container.removeAllViews();
                // The container turns these plain params into its own LayoutParams subtype. That
                // is why the checks below can find Frame, Relative or Linear params and centre the
                // banner.
                container.addView(adView, new ViewGroup.LayoutParams(width, height));
                ViewGroup.LayoutParams bannerParam = adView.getLayoutParams();
                if (bannerParam instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bannerParam;
                    params.gravity = Gravity.CENTER;
                } else if (bannerParam instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerParam;
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                } else if (bannerParam instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerParam;
                    params.gravity = Gravity.CENTER;
                }
                // Gravity and rules change after the view was added, so a new layout pass is
                // requested for them to take effect.
                container.requestLayout();
                // Reached only once the banner is in the container and laid out with its centring.
                AdManager.getInstance().onAdRendered(wrapper);
            }
        }, 0, 0);

    }

    /**
     * Only pass wrappers that canRender accepted, since getData() is cast directly.
     */
    @Override
    public void destroy(AdWrapper ad) {
        ((MaxAdView) ad.getData()).destroy();
    }
}
