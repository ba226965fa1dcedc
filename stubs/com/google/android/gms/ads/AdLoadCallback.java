// Stand-in for the Google Mobile Ads SDK (not served here; ads need Google Play services): full-screen ad load callback.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
