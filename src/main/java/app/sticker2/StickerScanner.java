/*
 * Counts the files in the sticker folder on a background task, stores the count in preferences,
 * and logs it as an analytics event unless the stored "wa_scan_count_stats" value is above 1. On
 * scoped storage the count comes from SAF URIs and is only logged, not stored. A volatile flag
 * makes a scan that finds another one running return at once.
 */
package app.sticker2;

import android.net.Uri;
import android.os.Environment;

import app.analytics.EventTracker;
import app.media.SafHelper;
import app.session.Prefs;

import com.calrolin.common.utils.ThreadUtils;

import helper.NotifSettingsOpener;

import logging.Logger;

import task.Task2;

import tracking.EventBuilder;

import java.io.File;
import java.util.List;

public class StickerScanner {
    /**
     * Set while a scan body runs; a scan that starts while it is set does nothing.
     */
    private static volatile boolean scanning = false;
    private static volatile boolean scanDone = false;
    private static final String statusesPath = Environment.getExternalStorageDirectory() + File.separator + "WhatsApp/Media/.Statuses";

    public static void scheduleScan() {
        // Skips only when both the notification-settings check is off and scoped storage is not
        // required.
        if (!NotifSettingsOpener.isEnabled() && !SafHelper.isScopedStorageRequired()) {
            return;
        }

        runScan();
    }

    /**
     * Returns the last count stored by a non-scoped-storage scan, or the Prefs default when none
     * has run.
     */
    public static int getStickerCount() {
        return Prefs.getInstance().getInt("wa_sticker_count");
    }

    private static void runScan() {
        // The work moves through a posted task, a named task run by ThreadUtils.execute, and a
        // second posted task, and it runs in that last one.
        ThreadUtils.postDelayed(new Task2() {
            @Override
            public void run() {
                ThreadUtils.execute(new ThreadUtils.NamedTask("Scan.Sticker") {
                    @Override
                    public void run() {
                        ThreadUtils.postDelayed(new Task2() {
                            @Override
                            public void run() {
                                try {
                                    if (scanning) {
                                        return;
                                    }

                                    scanning = true;

                                    if (SafHelper.isScopedStorageRequired()) {
                                        // Cached URIs are restored first so that the WhatsApp URI
                                        // lookup can see previously granted folders.
                                        SafHelper.restoreCachedUris();
                                        List<Uri> files = SafHelper.getWaUris(true);
                                        // An empty URI list logs no event.
                                        if (!files.isEmpty()) {
                                            int count = files.size();
                                            if (Prefs.getInstance().getLong("wa_scan_count_stats") > 1) {
                                                // This return is inside the try, so the finally
                                                // block still clears the scanning flag.
                                                return;
                                            }
                                            EventTracker.logEventWithParams("Base_WAScan_Count",
                                                    EventBuilder.builder().put("count", EventBuilder.of(count))
                                                            .build());
                                        }
                                        return;
                                    }

                                    String[] files = new File(StickerFileManager.getStickerDir()).list();
                                    // A missing or unreadable folder counts as 0 rather than
                                    // failing.
                                    int count = files == null ? 0 : files.length;
                                    // The count is stored before the stats check, so it stays
                                    // current even when the event is suppressed.
                                    Prefs.getInstance().putInt("wa_sticker_count", count);
                                    if (Prefs.getInstance().getLong("wa_scan_count_stats") > 1) {
                                        return;
                                    }
                                    EventTracker.logEventWithParams("Base_WAScan_Count",
                                            EventBuilder.builder().put("count", EventBuilder.of(count))
                                                    .build());
                                } catch (Exception e) {
                                    // Failures are logged and end this scan; they are not rethrown
                                    // to the posting thread.
                                    Logger.exception("WAScanner", e);
                                } finally {
                                    scanning = false;
                                }
                            }
                        }, 0L);
                    }
                });

            }
        }, 0L);
    }

}
