// Stand-in for the Google Mobile Ads SDK (not served here; ads need Google Play services): the AppOpenAd format. load answers "no fill" through the
// load callback's onAdFailedToLoad, so no instance is ever handed out.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.NoAdStandIn;
import com.google.android.gms.ads.OnPaidEventListener;


public abstract class AppOpenAd {
    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAd.AppOpenAdLoadCallback loadCallback) {
        NoAdStandIn.post(() -> loadCallback.onAdFailedToLoad(NoAdStandIn.noFill()));
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void setOnPaidEventListener(OnPaidEventListener listener);

    public abstract void show(Activity activity);
    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
