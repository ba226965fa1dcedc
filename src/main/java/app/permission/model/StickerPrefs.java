/*
 * Keeps app-wide flags and counters in preferences: active-day counting, first-launch and
 * first-day state, sticker feature switches and one-time markers. Most methods read or write one
 * key. getActiveDays and updateFirstIn combine a plain key with an entry that expires.
 * markColdOnce uses AppContext's value store instead of Prefs.
 */
package app.permission.model;

import app.media.StringUtils;
import app.session.Prefs;

import core.AppContext;

public class StickerPrefs {
    public static int getActiveDays() {
        // The expiring flag lasts 24 hours. The first call after it lapses sets it again and
        // returns the incremented G_Active_Day. Calls inside the window return the stored count,
        // which defaults to 1.
        if (!Prefs.getInstance().getBoolean("G_Active_Day_Ext", false)) {
            // 增加一天
            Prefs.getInstance().putWithExpiry("G_Active_Day_Ext", 1000L * 60 * 60 * 24, true);
            return Prefs.getInstance().increment("G_Active_Day");
        } else {
            return Prefs.getInstance().getInt("G_Active_Day", 1);
        }
    }

    public static boolean markColdOnce(String value) {
        // An empty value always returns true and stores nothing. Otherwise the first call for a
        // value returns true and later calls return false.
        if (StringUtils.isEmpty(value)) return true;
        if (AppContext.getValue("cold_" + value) != null) {
            return false;
        }
        AppContext.putValue("cold_" + value, true);
        return true;
    }

    public static void updateFirstIn() {
        // firstIn is true only when the key is absent. The first call stores true and starts the
        // 12-hour first-day window, and every later call stores false.
        boolean firstIn = !Prefs.getInstance().contains("G_First_In");
        Prefs.getInstance().put("G_First_In", firstIn);
        if (isFirstIn()) {
            // 第一次打开12小时内为第一天
            Prefs.getInstance().putWithExpiry("G_First_Day", 12 * 60 * 60 * 1000L, true);
        }
    }

    public static void disableStickerLocalTip() {
        Prefs.getInstance().put("G_Sticker_Local_Tip_Enable", false);
    }

    public static void enableStickerGallery() {
        Prefs.getInstance().put("G_Sticker_Gallery_Enable", true);
    }

    public static void enableStickerLocal() {
        Prefs.getInstance().put("G_Sticker_Local_Enable", true);
    }

    public static void readPackDownloadCount() {
        // The new counter value is discarded.
        Prefs.getInstance().increment("G_Pack_Download_Count");
    }

    public static boolean isFirstDay() {
        return Prefs.getInstance().getBoolean("G_First_Day", false);
    }

    public static boolean isFirstIn() {
        // Defaults to true, so the app counts as first-in until updateFirstIn has stored a value.
        return Prefs.getInstance().getBoolean("G_First_In", true);
    }

    public static boolean isNewFeatureEditClicked() {
        return Prefs.getInstance().getBoolean("new_feature_edit_clicked", false);
    }

    public static boolean isPackLocalEnabled() {
        return Prefs.getInstance().getBoolean("G_Pack_Local_Enable", false);
    }

    public static boolean isStickerGalleryEnabled() {
        return Prefs.getInstance().getBoolean("G_Sticker_Gallery_Enable", false);
    }

    public static boolean isStickerLocalEnabled() {
        return Prefs.getInstance().getBoolean("G_Sticker_Local_Enable", false);
    }

    public static boolean isStickerLocalTipEnabled() {
        // Enabled by default until disableStickerLocalTip stores false.
        return Prefs.getInstance().getBoolean("G_Sticker_Local_Tip_Enable", true);
    }

    public static void markNewFeatureClicked() {
        // Writes new_feature_clicked, a different key from the new_feature_edit_clicked that
        // isNewFeatureEditClicked reads.
        Prefs.getInstance().put("new_feature_clicked", true);
    }

    /** Set once the user connected the WhatsApp sticker folder from the detail page's banner. */
    public static boolean isWaConnected() {
        return Prefs.getInstance().getBoolean("G_Wa_Connected", false);
    }

    public static void setWaConnected() {
        Prefs.getInstance().put("G_Wa_Connected", true);
    }

    public static void markNewFeatureEditClicked() {
        Prefs.getInstance().put("new_feature_edit_clicked", true);
    }
}
