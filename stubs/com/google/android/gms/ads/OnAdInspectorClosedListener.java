// Stand-in for the Google Mobile Ads SDK (not served here; ads need Google Play services): ad inspector close callback.
package com.google.android.gms.ads;

public interface OnAdInspectorClosedListener {
    void onAdInspectorClosed(AdInspectorError error);
}
