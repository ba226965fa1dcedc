// Stand-in for the Google Mobile Ads SDK (not served here; ads need Google Play services): ad formats.
package com.google.android.gms.ads;

public enum AdFormat {
    BANNER, INTERSTITIAL, REWARDED, UNKNOWN
}
