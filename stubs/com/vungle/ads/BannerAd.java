// Stand-in for the Vungle (Liftoff Monetize) SDK (not served here; it needs Vungle's servers): the banner ad. Its view exists only once an ad has loaded, which
// never happens here.
package com.vungle.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class BannerAd extends BaseAd {
    private final BannerAdSize adSize;

    public BannerAd(Context context, String placementId, BannerAdSize adSize) {
        super(context, placementId, new AdConfig());
        this.adSize = adSize;
    }

    public void setAdListener(BannerAdListener listener) {
        setBaseAdListener(listener);
    }

    public BannerAdSize getAdViewSize() {
        return adSize;
    }

    public RelativeLayout getBannerView() {
        return null;
    }

    public void finishAd() {
        setBaseAdListener(null);
    }
}
