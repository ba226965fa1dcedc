// Stand-in for the Google Mobile Ads SDK (not served here; ads need Google Play services): paid event callback (never called: no ad is shown).
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}
