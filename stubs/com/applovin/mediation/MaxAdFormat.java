// Stand-in for the AppLovin MAX SDK (not served here; it needs AppLovin's servers): ad formats and their sizes in dp.
package com.applovin.mediation;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdkUtils;

public final class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", 320, 50);
    public static final MaxAdFormat LEADER = new MaxAdFormat("LEADER", 728, 90);
    public static final MaxAdFormat MREC = new MaxAdFormat("MREC", 300, 250);

    private final String label;
    private final AppLovinSdkUtils.Size size;

    private MaxAdFormat(String label, int width, int height) {
        this.label = label;
        size = new AppLovinSdkUtils.Size(width, height);
    }

    public AppLovinSdkUtils.Size getSize() {
        return size;
    }

    /** The adaptive banner size for the activity's width: full width, height from the width. */
    public AppLovinSdkUtils.Size getAdaptiveSize(Activity activity) {
        if (this != BANNER && this != LEADER) return size;
        float density = activity.getResources().getDisplayMetrics().density;
        int widthDp = (int) (activity.getResources().getDisplayMetrics().widthPixels / density);
        int heightDp = Math.max(size.getHeight(), Math.min(90, Math.round(widthDp * 0.15f)));
        return new AppLovinSdkUtils.Size(widthDp, heightDp);
    }

    public String getLabel() {
        return label;
    }
}
