// Stand-in for the Mintegral SDK (not served here; it needs Mintegral's servers): the native advanced ad handler (it never gets an ad, so its view
// stays empty).
package com.mbridge.msdk.out;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MBNativeAdvancedHandler {
    private final ViewGroup adViewGroup;

    public MBNativeAdvancedHandler(Activity activity, String placementId, String unitId) {
        adViewGroup = new FrameLayout(activity);
    }

    public ViewGroup getAdViewGroup() {
        return adViewGroup;
    }

    public void onResume() {
    }

    public void release() {
        adViewGroup.removeAllViews();
    }
}
