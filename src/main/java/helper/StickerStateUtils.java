package helper;

import android.app.Activity;

import app.session.Prefs;

/**
 * The sticker-preview state behind the robot check: each sticker or status detail opened counts
 * ("robot_open_count_total", which BeldeTro compares with the remote robot limit), a pack detail
 * clears the count, and once the robot flag is set previews are blocked, except in a session that
 * a push opened.
 */
public final class StickerStateUtils {
    private static volatile boolean pushOpened = false;

    private StickerStateUtils() {
    }

    public static void markPushOpened() {
        pushOpened = true;
    }

    public static void refresh() {
        Prefs.getInstance().increment("robot_open_count_total");
    }

    public static void clear() {
        Prefs.getInstance().reset("robot_open_count_total");
    }

    public static boolean shouldBlock(Activity activity) {
        return !pushOpened && Prefs.getInstance().getBoolean("i_am_a_robot");
    }
}
