// Stand-in for the Facebook SDK (not served in a form that runs without Facebook servers): core: initialization and the app-level settings the app reads
// (from the manifest meta-data, as the real SDK reads them).
package com.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class FacebookSdk {
    public static final String AUTO_LOG_APP_EVENTS_ENABLED_PROPERTY = "com.facebook.sdk.AutoLogAppEventsEnabled";

    private static volatile Context applicationContext;
    private static volatile boolean initialized;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        if (initialized) return;
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static Context getApplicationContext() {
        if (!initialized) {
            throw new IllegalStateException("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
        }
        return applicationContext;
    }

    public static boolean getAutoLogAppEventsEnabled() {
        Context context = applicationContext;
        if (context == null) return true;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = ai.metaData;
            return meta == null || meta.getBoolean(AUTO_LOG_APP_EVENTS_ENABLED_PROPERTY, true);
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }
}
