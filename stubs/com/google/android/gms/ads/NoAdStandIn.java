// Stand-in for the Google Mobile Ads SDK (not served here; ads need Google Play services):
// what every stand-in load answers. Loads fail with "no fill" through the SDK's own failure
// callback, on the main thread, as the real SDK reports them.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class NoAdStandIn {
    public static final String DOMAIN = "com.google.android.gms.ads";

    private NoAdStandIn() {
    }

    public static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad to show.", DOMAIN, null, null);
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
