// Stand-in for the Mintegral SDK (not served here; it needs Mintegral's servers): the MBRewardVideoHandler. No ad ever loads, so it is never ready.
package com.mbridge.msdk.out;

import android.content.Context;

public class MBRewardVideoHandler {
    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
    }
}
