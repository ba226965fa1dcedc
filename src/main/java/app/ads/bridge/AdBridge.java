package app.ads.bridge;

import android.app.Activity;
import android.content.Context;

import app.ad.AdWrapper;

import app.deleteuser.ProgressDialog;

import nx.k0_2;

import unlock.AdHost;

public class AdBridge {
    /**
     * Each helper returns k0_2.a, the value the host's callback type expects.
     */
    private static k0_2 showAd(AdHost adHost, Activity activity, AdWrapper ad){
        adHost.show(activity,ad);
        return k0_2.a;
    }

    /**
     * Passes count straight to ProgressDialog.dismissAfterDelay.
     */
    private static k0_2 updateBadge(Context context, Integer count) {
        ProgressDialog.dismissAfterDelay(context, count);
        return k0_2.a;
    }

    private static k0_2 refreshWidget(Context context) {
        ProgressDialog.show(context);
        return k0_2.a;
    }

    /**
     * The callback captures activity, so the host keeps it reachable for as long as it holds the
     * callback.
     */
    public static void attachShowCallback(Activity activity, AdHost host) {
        host.setShowCallback(ad -> showAd(host, activity, ad));
    }

    public static void attachBadgeCallback(Context context, AdHost host) {
        host.setBadgeCallback(count -> updateBadge(context, count));
    }

    /**
     * Each refresh opens a progress dialog on the captured context.
     */
    public static void attachRefreshCallback(Context context, AdHost host) {
        host.setRefreshCallback(() -> refreshWidget(context));
    }


}
