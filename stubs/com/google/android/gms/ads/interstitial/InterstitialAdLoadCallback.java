// Stand-in for the Google Mobile Ads SDK (not served here; ads need Google Play services): InterstitialAd load callback.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
