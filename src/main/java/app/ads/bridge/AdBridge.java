package app.ads.bridge;

import android.app.Activity;
import android.content.Context;

import app.ad.AdWrapper;

import app.deleteuser.ProgressDialog;

import kotlin.Unit;

import unlock.AdHost;

public class AdBridge {
    /**
     * Each helper returns Unit.INSTANCE, the value the host's callback type expects.
     */
    private static Unit showAd(AdHost adHost, Activity activity, AdWrapper ad){
        adHost.show(activity,ad);
        return Unit.INSTANCE;
    }

    /**
     * Passes count straight to ProgressDialog.dismissAfterDelay.
     */
    private static Unit updateBadge(Context context, Integer count) {
        ProgressDialog.dismissAfterDelay(context, count);
        return Unit.INSTANCE;
    }

    private static Unit refreshWidget(Context context) {
        ProgressDialog.show(context);
        return Unit.INSTANCE;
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
