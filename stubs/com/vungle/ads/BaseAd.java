// Stand-in for the Vungle (Liftoff Monetize) SDK (not served here; it needs Vungle's servers): the base of every ad. load answers NO_SERVE through the listener's
// onAdFailedToLoad (on the main thread), so an ad can never play.
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class BaseAd {
    private final Context context;
    private final String placementId;
    private final AdConfig adConfig;
    private BaseAdListener adListener;

    protected BaseAd(Context context, String placementId, AdConfig adConfig) {
        this.context = context;
        this.placementId = placementId;
        this.adConfig = adConfig;
    }

    public String getPlacementId() {
        return placementId;
    }

    public BaseAdListener getAdListener() {
        return adListener;
    }

    protected void setBaseAdListener(BaseAdListener adListener) {
        this.adListener = adListener;
    }

    public void load(String adMarkup) {
        new Handler(Looper.getMainLooper()).post(() -> {
            BaseAdListener l = adListener;
            if (l != null) l.onAdFailedToLoad(this, new VungleError(VungleError.NO_SERVE, "No ad available for placement " + placementId));
        });
    }

    public Boolean canPlayAd() {
        return false;
    }
}
