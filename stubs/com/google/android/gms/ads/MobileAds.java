// Stand-in for the Google Mobile Ads SDK (not served here; ads need Google Play services): the SDK
// entry point. Initialization completes at once (there is no ad network to reach); the ad
// inspector cannot open without one and reports so.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    /** Nothing to set up without an ad network: initialization is complete when this returns. */
    public static void initialize(Context context) {
    }

    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        NoAdStandIn.post(() -> listener.onAdInspectorClosed(new AdInspectorError(
                AdInspectorError.ERROR_CODE_FAILED_TO_LOAD, "Ad inspector is not available.", NoAdStandIn.DOMAIN)));
    }
}
