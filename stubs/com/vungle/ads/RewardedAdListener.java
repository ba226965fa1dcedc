// Stand-in for the Vungle (Liftoff Monetize) SDK (not served here; it needs Vungle's servers): rewarded ad events.
package com.vungle.ads;

public interface RewardedAdListener extends FullscreenAdListener {
    void onAdRewarded(BaseAd baseAd);
}
