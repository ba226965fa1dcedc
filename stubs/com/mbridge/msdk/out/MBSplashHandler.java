// Stand-in for the Mintegral SDK (not served here; it needs Mintegral's servers): the splash ad handler. No ad ever loads, so it is never ready and
// show reports onShowFailed.
package com.mbridge.msdk.out;

import android.app.Activity;

public class MBSplashHandler {
    private final MBridgeIds ids;
    private MBSplashShowListener showListener;

    public MBSplashHandler(Activity activity, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public boolean isReady() {
        return false;
    }

    public void setSplashShowListener(MBSplashShowListener listener) {
        showListener = listener;
    }

    public void show(Activity activity) {
        if (showListener != null) showListener.onShowFailed(ids, "ad not ready");
    }

    public void onDestroy() {
        showListener = null;
    }
}
