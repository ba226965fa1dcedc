// Stand-in for the Google Mobile Ads SDK (not served here; ads need Google Play services): a custom-format native ad (never handed out: no fill).
package com.google.android.gms.ads.nativead;

public interface NativeCustomFormatAd {
    NativeAd.Image getImage(String assetName);

    void recordImpression();

    void performClick(String assetName);
}
