// Stand-in for the Mintegral SDK (not served here; it needs Mintegral's servers): the MBNewInterstitialHandler. No ad ever loads, so it is never ready.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

public class MBNewInterstitialHandler {
    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
    }
}
