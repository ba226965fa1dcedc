/*
 * Renders an AppLovin MAX native ad into a supplied layout and reports it to AdManager.
 * createNativeAdView builds a binder from whichever known child views the layout contains. render
 * wraps that layout in a MaxNativeAdView and lets the loader fill it. destroy hands the ad back to
 * its loader.
 */
package app.ads2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.lokiai.facetoon.R;
import app.ad.AdWrapper;

import lm.MaxNativeAdHolder;

import render.AdRenderer;

import ad.manager.AdManager;

public class NativeAdRenderer extends AdRenderer {
    /**
     * Each asset is bound only when its view id exists in the layout. Layouts without, for
     * example, an icon or a media area still build, and those assets are simply not bound.
     */
    private MaxNativeAdView createNativeAdView(Context context, View nativeAdLayout) {
        MaxNativeAdViewBinder.Builder builder = new MaxNativeAdViewBinder.Builder(nativeAdLayout);

        if (nativeAdLayout.findViewById(R.id.title) != null) {
            builder.setTitleTextViewId(R.id.title);
        }

        if (nativeAdLayout.findViewById(com.lokiai.facetoon.R.id.message) != null) {
            builder.setBodyTextViewId(com.lokiai.facetoon.R.id.message);
        }

        if (nativeAdLayout.findViewById(R.id.icon) != null) {
            builder.setIconImageViewId(R.id.icon);
        }
        if (nativeAdLayout.findViewById(com.lokiai.facetoon.R.id.cover_layout) != null) {
            builder.setMediaContentViewGroupId(com.lokiai.facetoon.R.id.cover_layout);
        }
        if (nativeAdLayout.findViewById(com.lokiai.facetoon.R.id.btn_stereo) != null) {
            builder.setCallToActionButtonId(com.lokiai.facetoon.R.id.btn_stereo);
        }

        return new MaxNativeAdView(builder.build(), context);
    }

    @Override
    public void destroy(AdWrapper ad) {
        // Nothing is destroyed unless the holder has both a loader and an ad.
        MaxNativeAdHolder nativeAd = (MaxNativeAdHolder) ad.getData();
        MaxNativeAdLoader nativeAdLoader = nativeAd.getLoader();
        if (nativeAdLoader != null) {
            MaxAd maxAd = nativeAd.getAd();
            if (maxAd != null) {
                nativeAdLoader.destroy(maxAd);
            }
        }
    }

    @Override
    public boolean canRender(AdWrapper ad) {
        // Only the data type is checked, so any wrapper whose data is a MaxNativeAdHolder is
        // accepted.
        return ad.getData() instanceof MaxNativeAdHolder;
    }

    @Override
    public void render(Context context, ViewGroup container, View stickerPanel, AdWrapper ad, String from) {
        MaxNativeAdHolder nativeAd = (MaxNativeAdHolder) ad.getData();
        MaxNativeAdLoader nativeAdLoader = nativeAd.getLoader();
        MaxAd maxAd = nativeAd.getAd();
        // With a missing loader or ad, the container is left as it was and AdManager is not told.
        if (nativeAdLoader != null && maxAd != null) {
            // The stickerPanel argument serves as the native ad layout. The view is added to the
            // container before the loader renders into it.
            MaxNativeAdView maxNativeAdView = createNativeAdView(context, stickerPanel);
            container.removeAllViews();
            container.addView(maxNativeAdView);
            nativeAdLoader.render(maxNativeAdView, maxAd);
            AdManager.getInstance().onAdRendered(ad);
        }

    }
}
