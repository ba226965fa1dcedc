// Stand-in for the Google Mobile Ads SDK (not served here; ads need Google Play services): RewardedInterstitialAd load callback.
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedInterstitialAdLoadCallback extends AdLoadCallback<RewardedInterstitialAd> {
}
