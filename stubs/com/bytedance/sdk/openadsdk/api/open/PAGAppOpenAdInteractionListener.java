// Stand-in for the Pangle SDK (not served here; it needs Pangle's servers): app open ad events.
package com.bytedance.sdk.openadsdk.api.open;

public interface PAGAppOpenAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
