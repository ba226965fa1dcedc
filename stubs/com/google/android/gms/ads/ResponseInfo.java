// Stand-in for the Google Mobile Ads SDK (not served here; ads need Google Play services): the response details of a load (none: no ad network answers here).
package com.google.android.gms.ads;

public final class ResponseInfo {
    private ResponseInfo() {
    }
}
