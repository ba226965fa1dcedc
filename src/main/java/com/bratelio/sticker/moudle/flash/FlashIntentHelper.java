/*
 * Builds the Intent that opens StyleActivity after the splash screen and logs how the app was
 * opened. buildLaunchIntent first classifies the incoming action for portal events. It then checks
 * for a dynamic or direct link and the incoming extras in a fixed order, copying what it finds
 * into the one launchIntent made in the constructor. Link paths return early with "enable_ad" set
 * to false. Permission checks combine stored Prefs values with a static in-process flag.
 */
package com.bratelio.sticker.moudle.flash;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import app.analytics.EventTracker;
import app.config.RemoteConfigManager;
import app.media.BlockingWaiter;
import app.media.CollectionUtils;
import app.media.FileUtils;
import app.media.StringUtils;
import app.media.UriUtils;
import app.permission.model.StickerPrefs;
import app.push.WANotificationHelper;
import app.session.Prefs;

import com.bratelio.sticker.moudle.main.StyleActivity;

import beldetro.CurrentActivityProvider;

import helper.NotifSettingsOpener;
import helper.StickerStateUtils;

import logging.Logger;

import core.AppContext;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import app.media.AppConfig;

import tracking.EventBuilder;
import app.analytics.EventParams;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

class FlashIntentHelper {

    /**
     * Created once per helper. Each buildLaunchIntent call adds extras to this same object, so
     * extras from an earlier call stay on it.
     */
    private final Intent launchIntent;

    private final FlashActivity activity;

    /**
     * Static, so it is shared by every helper and lasts until the process ends, while the Prefs
     * values persist beyond it.
     */
    private static boolean notificationPermissionRequested = false;

    FlashIntentHelper(FlashActivity activity, Handler handler) {
        this.activity = activity;
        launchIntent = new Intent(activity, StyleActivity.class);
    }

    /**
     * Logs only when both extras are present and link_type ends with "_t". onDynamicLinkResult
     * sets link_type to "dynamic_" plus the first path segment, so a segment of "t" gives
     * "dynamic_t" and is logged, while "p" gives "dynamic_p" and is not.
     */
    private void trackToolOpen(Intent intent) {
        String linkType = intent.getStringExtra("link_type");
        String source = intent.getStringExtra("external_source");
        if (TextUtils.isEmpty(linkType) || TextUtils.isEmpty(source)) {
            return;
        }

        if (!linkType.endsWith("_t")) { // 小写
            return;
        }

        EventTracker.logEventWithParams("Flash_Tool_Open", new EventParams().withSource(source));
    }

    /**
     * For a path such as /p/abc, the pack "abc" is opened and link_type becomes "dynamic_p"; an
     * empty path gives "dynamic_". Both branches release the latch, so the wait in
     * resolveDynamicLink ends early.
     */
    private void onDynamicLinkResult(AtomicBoolean result, BlockingWaiter.Latch latch, PendingDynamicLinkData data) {
        if (data != null) {
            Uri deepLink = data.getLink();
            List<String> pathSegments = deepLink.getPathSegments();
            if (pathSegments.size() > 1 && TextUtils.equals("p", pathSegments.get(0)) && !TextUtils.isEmpty(pathSegments.get(1))) {
                CurrentActivityProvider.openPack(pathSegments.get(1));
            }
            launchIntent.putExtra("external_source", "link");
            launchIntent.putExtra("deep_link", deepLink);
            launchIntent.putExtra("link_type", "dynamic_" + (pathSegments.isEmpty() ? "" : pathSegments.get(0)));
            Logger.d("FlashHelper", "parseDynamicLink: " + deepLink);
            result.set(true);
        } else {
            Logger.d("FlashHelper", "no link");
            result.set(false);
        }
        latch.release();
    }

    private static void onDynamicLinkFailed(AtomicBoolean result, BlockingWaiter.Latch latch, Exception ex) {
        Logger.d("FlashHelper", "failed = " + ex.getMessage());
        result.set(false);
        latch.release();
    }

    /**
     * First tries the intent's data URI with CurrentActivityProvider.tryOpen and returns true if
     * that handles it. Otherwise it asks FirebaseDynamicLinks for a pending link and blocks for up
     * to 3000 ms on the latch. If no listener has released it by then, the result's initial false
     * is returned.
     */
    private boolean resolveDynamicLink(Intent intent) {
        Uri uri = intent.getData();
        if (CurrentActivityProvider.tryOpen(launchIntent, uri, "link")) {
            return true;
        }

        BlockingWaiter.Latch latch = BlockingWaiter.create(1);

        AtomicBoolean result = new AtomicBoolean(false);

        // Both listeners are bound to the activity, so they are dropped if it stops before the
        // lookup finishes.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(intent)
                .addOnSuccessListener(activity, data -> onDynamicLinkResult(result, latch, data))
                .addOnFailureListener(activity, ex -> onDynamicLinkFailed(result, latch, ex));

        latch.await(3000);

        return result.get();
    }

    /**
     * A null intent or an empty action logs nothing. ACTION_MAIN is "push" when the extras hold
     * google.message_id or push, "launcher_other" for other extras and "launcher" for none.
     * ACTION_VIEW is sorted by the prefix of its data string, and missing data reads as "unknown",
     * giving "view_other". Any other action is "other".
     */
    private void trackPortal(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        String portal = null;
        if (TextUtils.isEmpty(action)) {
            return;
        } else if (StringUtils.equals(action, Intent.ACTION_MAIN)) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                if (CollectionUtils.contains(extras.keySet(), "google.message_id") || CollectionUtils.contains(extras.keySet(), "push")) {
                    portal = "push";
                    StickerStateUtils.markPushOpened();
                } else {
                    portal = "launcher_other";
                }
            } else {
                portal = "launcher";
            }
        } else if (StringUtils.equals(action, Intent.ACTION_VIEW)) {
            String from = intent.getData() != null ? intent.getData().toString() : "unknown";
            if (StringUtils.startsWith(from, "https://links.example")
                    || StringUtils.startsWith(from, "http://share.example") || StringUtils.startsWith(from, "https://share.example")) {
                portal = "http";

            } else if (StringUtils.startsWith(from, "meme://share.example")) {
                portal = "meme";
            } else {
                portal = "view_other";
            }

        } else {
            portal = "other";
        }

        // Every branch that reaches here sets a non-empty portal, so both the per-portal event and
        // Flash_Portal are logged.
        if (!StringUtils.isEmpty(portal)) {
            EventTracker.logEvent("Flash_Portal_" + portal);
        }

        EventTracker.logEventWithParams("Flash_Portal", EventBuilder.create().put("portal", portal).build());
    }

    /**
     * enable_ad starts true and is turned off by the link, push-content and ad_skip paths. A null
     * incoming intent returns with ads still enabled. A resolved dynamic link returns before any
     * extras are read.
     */
    Intent buildLaunchIntent(Intent legacyIntent) {
        trackPortal(legacyIntent);

        launchIntent.putExtra("enable_ad", true);

        if (legacyIntent == null) {
            return launchIntent;
        }

        String portal = legacyIntent.getStringExtra("portal");
        if ("WASession".equals(portal)) {
            String type = legacyIntent.getStringExtra("label");
            if (TextUtils.isEmpty(type)) {
                type = "No label";
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("portal", type);
            EventTracker.logEventWithParams("WA_Session_Push_Click", map);
            WANotificationHelper.dismiss(activity);
        }

        if (resolveDynamicLink(new Intent(legacyIntent))) {
            EventTracker.logEventWithParams("Flash_Open", EventBuilder.create().put("portal", "dynamic_link").build());
            trackToolOpen(launchIntent);
            launchIntent.putExtra("enable_ad", false);
            return launchIntent;
        }

        //Check if intent need to open pack or sticker
        if (legacyIntent.getExtras() != null && legacyIntent.getExtras().keySet() != null) {
            if (legacyIntent.getExtras().keySet().contains("pack_active")) {
                AppContext.setFlag("pack_active_opening", true);
                // The event name embeds the pack_active value, which defaults to "pack", giving
                // for example Noti_Active_pack_Open.
                EventTracker.logEvent("Noti_Active_" + legacyIntent.getExtras().getString("pack_active", "pack") + "_Open");
            } else {
                AppContext.setFlag("pack_active_opening", false);
            }
            if (legacyIntent.getExtras().containsKey("from_recall")) {
                // The extra is removed from the incoming intent itself, so a later call with the
                // same intent does not log the recall open again.
                legacyIntent.removeExtra("from_recall");
                EventTracker.logEvent("Noti_Recall_Open");
                launchIntent.putExtra("external_source", "push_recall");
            }
            if (legacyIntent.getExtras().keySet().contains("deep_link")) {
                try {
                    Logger.d("FlashHelper", "parseIntent: " + legacyIntent.getExtras().getString("deep_link"));
                    // The portal falls back to "push" when empty. A parse or open error is
                    // ignored, and the remaining extras are still checked.
                    if (CurrentActivityProvider.tryOpen(
                            launchIntent,
                            UriUtils.parse(legacyIntent.getExtras().getString("deep_link")),
                            TextUtils.isEmpty(portal) ? "push" : portal)) {
                        trackToolOpen(launchIntent);
                        EventTracker.logEvent("Flash_Deep_Link_Open");
                        EventTracker.logEventWithParams("Flash_Open", EventBuilder.create().put("portal", TextUtils.isEmpty(portal) ? "push" : portal).build());
                        launchIntent.putExtra("enable_ad", false);
                        return launchIntent;
                    }
                } catch (Exception ignored) {
                }
            }
            // Both keys are needed. This branch does not return, so the Flash_Open event at the
            // end is logged as well.
            if (legacyIntent.getExtras().keySet().contains("push_action")
                    && legacyIntent.getExtras().keySet().contains("push_content")) {
                launchIntent.putExtra("push_action", legacyIntent.getExtras().getString("push_action"));
                launchIntent.putExtra("push_content", legacyIntent.getExtras().getString("push_content"));
                launchIntent.putExtra("enable_ad", false);
                launchIntent.putExtra("external_source", "push_resident");
                EventTracker.logEventWithParams("Flash_Open", EventBuilder.create().put("from", "push").build());
                EventTracker.logEvent("Noti_Clicked");
            }
            if (legacyIntent.getExtras().keySet().contains("ad_skip") && legacyIntent.getExtras().getBoolean("ad_skip", false)) {
                launchIntent.putExtra("enable_ad", false);
            }
            if (legacyIntent.getExtras().keySet().contains("index")) {
                // getIntExtra returns AppConfig.defaultTabs[0] when the value under index is not
                // an int.
                launchIntent.putExtra("index", legacyIntent.getIntExtra("index", AppConfig.defaultTabs[0]));
            }
            EventTracker.logEventWithParams("Flash_Open", EventBuilder.create().put("from",
                    TextUtils.isEmpty(portal) ? "launch" : portal
            ).build());
            return launchIntent;
        }
        EventTracker.logEventWithParams("Flash_Open", EventBuilder.create().put("from", "launch").build());
        return launchIntent;
    }

    /**
     * Needs a Uri in the deep_link extra, such as the one onDynamicLinkResult stores, and at least
     * two path segments. With fewer segments, get(1) throws and the swallowed exception means no
     * event. For an https link with path /s/123, the event has type http, res sticker and id 123.
     * First segments other than p, s and b are sent unchanged.
     */
    public void reportDeepLink(Intent intent) {
        if (intent == null) {
            return;
        }

        Uri data = intent.getParcelableExtra("deep_link");
        if (data == null) {
            return;
        }

        if (activity == null) {
            return;
        }

        try {
            String scheme = data.getScheme() == null ? "" : data.getScheme().toLowerCase();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                scheme = "http";
            }

            List<String> params = data.getPathSegments();
            String type = params.get(0);
            if ("p".equals(type)) {
                type = "pack";
            } else if ("s".equals(type)) {
                type = "sticker";
            } else if ("b".equals(type)) {
                type = "bookmark";
            }

            String id = params.get(1);
            // The activity's own intent data string is preferred over the stored Uri when present.
            String link = activity.getIntent().getDataString();
            if (link == null) {
                link = data.toString();
            }
            Logger.d("FlashHelper", "# reportDeepLink--> type:" + scheme + ";res:" + type + ";shortId:" + id + ";link:" + link);
            EventTracker.logEventWithParams("Attribute_Link", EventBuilder.create()
                    .put("type", scheme)
                    .put("res", type)
                    .put("id", id)
                    .put("link", link)
                    .build());

        } catch (Exception ignored) {

        }
    }

    void cleanExportDirs() {
        try {
            // markColdOnce runs first, so storage permission is checked only when it returns true.
            // Any Throwable from the deletion is swallowed.
            if (StickerPrefs.markColdOnce("clean_dir") && NotifSettingsOpener.hasStoragePermission()) {
                FileUtils.deletePath(Environment.getExternalStorageDirectory() + File.separator + "stickers/export");
                FileUtils.deletePath(Environment.getExternalStorageDirectory() + File.separator + "stickers/import");
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Read back by shouldRequestStoragePermission.
     */
    void markPermissionRequested() {
        Prefs.getInstance().putBoolean("flash_request_permission", true);
    }

    /**
     * Sets the process-wide flag and removes the stored request count.
     */
    void markNotificationPermissionRequested() {
        notificationPermissionRequested = true;
        Prefs.getInstance().remove("notification_permission_requested_count");
    }

    /**
     * Checks in order: the stored flash_notif_request_permission flag, the static flag, then the
     * stored count against the remote limit (a count of 3 with a limit of 3 returns false). Only
     * on API 33 or higher can it return true, and then only while POST_NOTIFICATIONS is not
     * granted.
     */
    boolean shouldRequestNotificationPermission() {
        boolean requested = Prefs.getInstance().getBoolean("flash_notif_request_permission");

        if (requested) {
            return false;
        } else if (FlashIntentHelper.notificationPermissionRequested) {
            return false;
        } else if (Prefs.getInstance().getInt("notification_permission_requested_count") >= RemoteConfigManager.getInstance().getDraraTixCount()) {
            return false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return !NotifSettingsOpener.hasPermission(Manifest.permission.POST_NOTIFICATIONS);

        } else {
            return false;
        }
    }

    /**
     * True only when the flag from markPermissionRequested is absent and storage permission is not
     * granted.
     */
    boolean shouldRequestStoragePermission() {
        if (Prefs.getInstance().getBoolean("flash_request_permission")) {
            return false;
        } else {
            return !NotifSettingsOpener.hasStoragePermission();
        }
    }
}
