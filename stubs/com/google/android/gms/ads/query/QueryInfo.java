// Stand-in for the Google Mobile Ads SDK (not served here; ads need Google Play services): query info (bidding signals). Signals come from Google Play
// services, which this machine lacks, so generation reports a failure through the callback.
package com.google.android.gms.ads.query;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NoAdStandIn;

public class QueryInfo {
    private final String query;

    private QueryInfo(String query) {
        this.query = query;
    }

    public static void generate(Context context, AdFormat format, AdRequest request, QueryInfoGenerationCallback callback) {
        NoAdStandIn.post(() -> callback.onFailure("Internal Error: ad services are not available."));
    }

    public String getQuery() {
        return query;
    }
}
