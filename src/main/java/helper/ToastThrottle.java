/*
 * Decides whether a toast may be shown and records when one was, using values in Prefs and
 * intervals from remote config. recordToastShown stores the append value and the current time for
 * types 0 and 2, and shouldShowToast reads them back.
 */
package helper;

import android.util.Pair;

import app.config.RemoteConfigManager;
import app.session.Prefs;

public class ToastThrottle {
    // toast types: 0 = join, 1 = notification settings, 2 = subscription
    public static void recordToastShown(int toast, int append) {
        // Type 1 is not recorded, because shouldShowToast checks only the notification state for
        // it.
        if (toast == 0) {
            Prefs.getInstance().put("s_toast_join_a", append);
            Prefs.getInstance().put("s_toast_join_t", System.currentTimeMillis());
        } else if (toast == 2) {
            Prefs.getInstance().put("s_toast_subscription_a", append);
            Prefs.getInstance().put("s_toast_subscription_t", System.currentTimeMillis());
        }
    }

    /**
     * For type 0, a stored append of 0 uses the pair's second interval and any other value uses
     * the first. If no time was ever stored, t is the current epoch time, so the toast shows. Type
     * 2 is always true, and unknown types are false.
     */
    public static boolean shouldShowToast(int toast) {

        if (toast == 0) {
            int a = Prefs.getInstance().getInt("s_toast_join_a", 0);
            long t = System.currentTimeMillis() - Prefs.getInstance().getLong("s_toast_join_t", 0);

            Pair<Long, Long> pair = RemoteConfigManager.getInstance().getJoinToastInterval();

            if (a == 0) {
                return t > pair.second;
            }

            return t > pair.first;
        }

        if (toast == 1) {
            return !NotifSettingsOpener.isEnabled();
        }

        if (toast == 2) {
            return true;
        }

        return false;
    }
}
