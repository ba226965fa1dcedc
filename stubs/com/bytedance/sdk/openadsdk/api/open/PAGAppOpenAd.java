// Stand-in for the Pangle SDK (not served here; it needs Pangle's servers): an app open ad. None is ever loaded here (no loader answers
// with one), so an instance never exists.
package com.bytedance.sdk.openadsdk.api.open;

import android.app.Activity;

public abstract class PAGAppOpenAd {
    public abstract void setAdInteractionListener(PAGAppOpenAdInteractionListener listener);

    public abstract void show(Activity activity);
}
