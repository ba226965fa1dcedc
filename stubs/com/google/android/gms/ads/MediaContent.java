// Stand-in for the Google Mobile Ads SDK (not served here; ads need Google Play services): a native ad's media.
package com.google.android.gms.ads;

public interface MediaContent {
    float getAspectRatio();
}
