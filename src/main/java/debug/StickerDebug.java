package debug;

import logging.Logger;

/**
 * Developer notes in the log: a message, or a check that logs where it failed.
 */
public final class StickerDebug {
    private static final String TAG = "StickerDebug";

    private StickerDebug() {
    }

    public static void log(Object message) {
        Logger.d(TAG, String.valueOf(message));
    }

    public static void check(boolean condition) {
        if (!condition) {
            Logger.w(TAG, "check failed", new IllegalStateException("check failed"));
        }
    }
}
