// Stand-in for the Google Mobile Ads SDK (not served here; ads need Google Play services): query info (signals) callback.
package com.google.android.gms.ads.query;

public abstract class QueryInfoGenerationCallback {
    public void onSuccess(QueryInfo queryInfo) {
    }

    public void onFailure(String errorMessage) {
    }
}
