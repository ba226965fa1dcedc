// Stand-in for the AppLovin MAX SDK (not served here; it needs AppLovin's servers): the view a native ad renders into: the binder's layout.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MaxNativeAdView extends FrameLayout {
    private final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        if (binder.mainView != null) {
            if (binder.mainView.getParent() instanceof ViewGroup) ((ViewGroup) binder.mainView.getParent()).removeView(binder.mainView);
            addView(binder.mainView);
        }
    }
}
