// Stand-in for the Mintegral SDK (not served here; it needs Mintegral's servers): the banner view (it never gets an ad).
package com.mbridge.msdk.out;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MBBannerView extends RelativeLayout {
    public MBBannerView(Context context) {
        super(context);
    }

    public MBBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void release() {
        removeAllViews();
    }
}
