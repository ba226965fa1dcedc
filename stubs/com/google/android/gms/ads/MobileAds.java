// Stand-in for the Google Mobile Ads SDK (not served here; ads need Google Play services): the SDK entry point. The ad inspector cannot open without an ad network; it reports so.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        NoAdStandIn.post(() -> listener.onAdInspectorClosed(new AdInspectorError(
                AdInspectorError.ERROR_CODE_FAILED_TO_LOAD, "Ad inspector is not available.", NoAdStandIn.DOMAIN)));
    }
}
