package noti;

import app.session.Prefs;

/**
 * How many launches have passed since the notification permission was last asked for through
 * the app's own pre-prompt.
 */
public final class NotiRequestCounter {
    private static final String KEY = "noti_request_count";

    private NotiRequestCounter() {
    }

    public static long getRequestCount() {
        return Prefs.getInstance().getLong(KEY, 0L);
    }


    public static void resetRequestCount() {
        Prefs.getInstance().putLong(KEY, 0L);
    }
}
