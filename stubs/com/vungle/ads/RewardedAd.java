// Stand-in for the Vungle (Liftoff Monetize) SDK (not served here; it needs Vungle's servers): the RewardedAd. It never loads, so play reports onAdFailedToPlay.
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedAd extends BaseAd {
    public RewardedAd(Context context, String placementId, AdConfig adConfig) {
        super(context, placementId, adConfig);
    }

    public void setAdListener(RewardedAdListener listener) {
        setBaseAdListener(listener);
    }

    public void play(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> {
            BaseAdListener l = getAdListener();
            if (l != null) l.onAdFailedToPlay(this, new VungleError(VungleError.NO_SERVE, "No ad loaded for placement " + getPlacementId()));
        });
    }
}
