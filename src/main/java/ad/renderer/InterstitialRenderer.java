/*
 * Shows a Mintegral interstitial handler when it reports ready, and silently skips it otherwise;
 * adLayout and the other view arguments are unused, and destroyAd does nothing.
 */
package ad.renderer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;

import app.ad.AdWrapper;
import app.ads.MintegralAdapterVariant;
import render.AdRenderer;

public class InterstitialRenderer extends AdRenderer {
    @Override
    public void renderAd(Context context, ViewGroup adLayout, View otherLargeView, AdWrapper adWrapper, String adPlacementId) {
        MBNewInterstitialHandler interstitialAdWrapper = (MBNewInterstitialHandler) adWrapper.getData();
        if (interstitialAdWrapper.isReady()) {
            interstitialAdWrapper.show();
        }
    }

    @Override
    public void destroyAd(AdWrapper adWrapper) {
    }


    @Override
    public boolean canRender(AdWrapper wrapper) {
        return wrapper instanceof MintegralAdapterVariant && wrapper.getData() instanceof MBNewInterstitialHandler;
    }
}
