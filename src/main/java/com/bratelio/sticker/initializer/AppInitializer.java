package com.bratelio.sticker.initializer;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Start-up facts the push helpers read.
 */
public final class AppInitializer {
    private AppInitializer() {
    }

    /**
     * Whether the user lets the app post notifications; false without a context.
     */
    public static boolean isPushEnabled(Context context) {
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
