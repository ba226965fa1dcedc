// Stand-in for the Vungle (Liftoff Monetize) SDK (not served here; it needs Vungle's servers): entry point. Initialization completes (on the main thread); it
// needs no server here.
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class VungleAds {
    private static volatile boolean initialized;

    private VungleAds() {
    }

    public static void init(Context context, String appId, InitializationListener callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            if (callback != null) callback.onSuccess();
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
