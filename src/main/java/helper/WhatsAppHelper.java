/*
 * Adds sticker packs to WhatsApp, WhatsApp Business or GB WhatsApp and handles what comes back.
 * addStickerPackToWhatsApp either activates the pack directly for VIP users or checks the
 * installed apps, refreshes the tray icon and launches the enable-sticker-pack intent with request
 * code 200. Before launching, it stores the pack id in AppContext under "activing_pack_id", and
 * handleInstallResult later reads that same key to attribute the outcome, so the id must be stored
 * before the activity starts. Other helpers cache probe results in AppContext (animation support,
 * sticker directory, download-from-WhatsApp flag), share links and open group links.
 */
package helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.calrolin.common.utils.ThreadUtils;
import com.calrolin.libs.stickerpackuser.R;
import com.bratelio.sticker.pack.PackFileUris;
import com.bratelio.sticker.pojo.StickerPack;

import app.analytics.EventParams;
import app.analytics.EventTracker;
import app.ads.feed.AdSession;
import app.diversion.DerivativeManager;
import app.media.BitmapUtils;
import app.media.PackageChecker;
import app.media.StringUtils;
import app.media.ToastUtils;
import app.media.UriUtils;
import app.media.ViewUtils;
import app.session.Prefs;
import app.sticker.api.OnlinePackApi;
import config.AppBuildConfig;
import beldetro.BaseActivity;
import core.AppContext;
import dialog.ReportDialog;
import events.EventBus;
import events.MessageEvent;
import install.PackActivator;
import installer.PackInstaller;
import locator.ServiceLocator;
import logging.Logger;
import repair.StickerRepairTracker;
import tracking.EventBuilder;
import account.UserTypeChecker;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WhatsAppHelper {
    /**
     * Probed in this order by isAnimationSupported, and the first package with a high enough
     * version code decides the result.
     */
    private static final List<String> packageNames = Arrays.asList(new String[]{"com.whatsapp", "com.gbwhatsapp", "com.whatsapp.w4b"});

    /**
     * Builds an implicit ENABLE_STICKER_PACK intent with no target package, so it can be offered
     * through a chooser. As a side effect it stores the identifier as the active pack id. The
     * extra keys come from AdSession getters. The title extra carries AdSession's category, the
     * same value WhatsAppPackageCheck sends as its authority query parameter.
     */
    @NonNull
    private static Intent createEnableIntent(String identifier, String stickerPackName) {
        Intent intent = new Intent();
        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        AppContext.put("activing_pack_id", identifier);
        intent.putExtra(ServiceLocator.get(AdSession.class).getSource(), identifier);
        intent.putExtra(ServiceLocator.get(AdSession.class).getTitle(), ServiceLocator.get(AdSession.class).getCategory());
        intent.putExtra(ServiceLocator.get(AdSession.class).getButtonText(), stickerPackName);
        return intent;
    }

    /**
     * Writes the result to AppContext "wa_to_download_enable" on both paths, so
     * canDownloadFromWhatsApp can reuse it without recomputing. For example, a stored status of 2
     * stores and returns false, while 0 falls through to the automatic rule below.
     */
    private static boolean computeWaToDownloadEnabled() {
        Prefs prefs = Prefs.getInstance();
        boolean waToDownload = false;
        // 0 = decide automatically, 1 = forced on, anything else = forced off
        int waToDownloadStatus = prefs.getInt("super_man:wa_to_download_enable_status", 0);
        if (waToDownloadStatus != 0) {
            if (waToDownloadStatus == 1) {
                waToDownload = true;
            }
            AppContext.put("wa_to_download_enable", Boolean.valueOf(waToDownload));
            // Equal to waToDownload here, since that was set to true exactly when the status is 1.
            return waToDownloadStatus == 1;
        }
        // Automatic mode enables the feature only when AdSession reports closed and none of the
        // three apps is installed and enabled.
        if (ServiceLocator.get(AdSession.class).isClosed() && !WhatsAppPackageCheck.isWhatsAppInstalled(AppContext.getContext().getPackageManager()) && !WhatsAppPackageCheck.isWaBusinessInstalled(AppContext.getContext().getPackageManager()) && !WhatsAppPackageCheck.isGbWhatsAppInstalled(AppContext.getContext().getPackageManager())) {
            waToDownload = true;
        }
        AppContext.put("wa_to_download_enable", Boolean.valueOf(waToDownload));
        return waToDownload;
    }

    /**
     * Builds the event name from the kind and result. For example, "box_separate_3" with "Succ"
     * logs "Install_Box_Succ" and then "Install_Succ" with type "sticker", while "abc" with
     * "Cancel" logs only "Install_Pack_Cancel".
     */
    private static void reportInstallEvent(Activity activity, String identifier, String result) {
        String type;
        String kind;
        if (StringUtils.startsWith(identifier, "box_separate")) {
            kind = "Box";
        } else {
            kind = "Pack";
        }
        EventTracker.logEvent("Install_" + kind + "_" + result);
        if (result.equals("Succ")) {
            if (kind.equals("Box")) {
                type = "sticker";
            } else {
                type = "pack";
            }
            EventTracker.logEventWithParams("Install_Succ", new EventParams().withType(type));
        }
    }

    /**
     * Treats the AdSession extras as package name to portal pairs. It sends one event per
     * installed package and then a total count, for example "count"="2" when two keys are
     * installed. Every Throwable is swallowed, so analytics failures never reach the caller.
     */
    public static void reportInstalledPacks() {
        try {
            Map<String, String> pkgs = ServiceLocator.get(AdSession.class).getExtras();
            int existCount = 0;
            for (Map.Entry<String, String> entry : pkgs.entrySet()) {
                if (PackageChecker.isInstalled(AppContext.getContext(), entry.getKey())) {
                    existCount++;
                    EventTracker.sendEventOnce("Install_Exist_Pkg", EventParams.ofPortal(entry.getValue()), Long.MAX_VALUE);
                }
            }
            EventTracker.sendEventOnce("Install_Exist_App", EventParams.of("count", String.valueOf(existCount)), Long.MAX_VALUE);
        } catch (Throwable e) {
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context. A malformed link or a
     * missing handler is only logged.
     */
    public static void openWhatsAppGroup(Context context, String link) {
        try {
            Logger.info("WAHelper", "joinWhatAppGroup: " + link);
            Intent goToIntent = new Intent("android.intent.action.VIEW", UriUtils.parse(link));
            goToIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(goToIntent);
        } catch (Exception e) {
            Logger.exception("WAHelper", e);
        }
    }

    /**
     * Caches the answer in AppContext "support_anim". force skips the cache and re-probes. Any
     * exception while probing ends in a cached false.
     */
    public static boolean isAnimationSupported(boolean force) {
        if (!force && AppContext.get("support_anim") instanceof Boolean) {
            return (Boolean) AppContext.get("support_anim");
        }
        try {
            for (String pack : packageNames) {
                Integer version = PackageChecker.getVersionCode(AppContext.getContext(), pack);
                // installed WhatsApp builds from this version code on support animated stickers
                if (!StringUtils.isNull(version) && version >= 210319000) {
                    AppContext.put("support_anim", true);
                    return true;
                }
            }
        } catch (Throwable ignored) {
        }
        AppContext.put("support_anim", false);
        return false;
    }

    /**
     * The negative button only closes the dialog and logs the choice.
     */
    private static void onVersionDialogCancel(ReportDialog dialog, View view) {
        dialog.dismiss();
        EventTracker.logEvent("Main_WAVersion_Dlg_Cancel");
    }

    /**
     * Passes the currently installed WhatsApp version to DerivativeManager so it can offer an
     * update.
     */
    private static void onVersionDialogSubmit(ReportDialog dialog, FragmentActivity activity, View view) {
        dialog.dismiss();
        EventTracker.logEvent("Main_WAVersion_Dlg_Submit");
        DerivativeManager.openVersionUpdate(activity, PackageChecker.getWhatsAppVersion(activity));
    }

    /**
     * Wraps the enable intent in a chooser so the user picks the target app. Request code 200
     * routes the outcome to handleInstallResult. ActivityNotFoundException means no app handles
     * the action: it logs, shows a toast and returns false.
     */
    private static boolean startInstallChooser(FragmentActivity activity, String identifier, String category, String portal) {
        Intent enableIntent = createEnableIntent(identifier, category);
        try {
            // Stores the id again, although createEnableIntent already put the same value.
            AppContext.put("activing_pack_id", identifier);
            EventTracker.logEventWithParams("Install_Start", EventBuilder.create().put("portal", portal).build());
            activity.startActivityForResult(Intent.createChooser(enableIntent, activity.getString(R.string.a)), 200);
            return true;
        } catch (ActivityNotFoundException e) {
            EventTracker.logEventWithParams("Install_Failed", EventBuilder.create().put("reason", "WA uninstalled").build());
            ToastUtils.showLongRes(activity, R.string.g);
            return false;
        }
    }

    /**
     * Same extras as createEnableIntent, but targeted at one package, so no chooser appears.
     * Unlike startInstallChooser, a missing handler returns false without a toast.
     */
    private static boolean startEnableIntent(FragmentActivity activity, String identifier, String category, String pkg, String portal) {
        Intent intent = new Intent();
        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra(ServiceLocator.get(AdSession.class).getSource(), identifier);
        intent.putExtra(ServiceLocator.get(AdSession.class).getTitle(), ServiceLocator.get(AdSession.class).getCategory());
        intent.putExtra(ServiceLocator.get(AdSession.class).getButtonText(), category);
        intent.setPackage(pkg);
        try {
            AppContext.put("activing_pack_id", identifier);
            EventTracker.logEventWithParams("Install_Start", EventBuilder.create().put("portal", portal).build());
            activity.startActivityForResult(intent, 200);
            return true;
        } catch (ActivityNotFoundException e) {
            EventTracker.logEventWithParams("Install_Failed", EventBuilder.create().put("reason", "WA uninstalled").build());
            return false;
        }
    }

    /**
     * Must be forwarded from the activity's onActivityResult; other request codes are ignored.
     * AdSession is destroyed before branching. RESULT_CANCELED with data reports 3002,
     * RESULT_CANCELED without data reports 3001, and RESULT_OK reports 3000. Any other result code
     * does nothing after the destroy.
     */
    public static void handleInstallResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == 200) {
            ServiceLocator.get(AdSession.class).destroy();
            // When data is present, the result is reported as 3002.
            // When there is no data, it is a plain cancel and is reported as 3001.
            if (resultCode == Activity.RESULT_CANCELED) {
                if (data != null) {
                    // A cancel carrying "validation_error" means the target app rejected the pack,
                    // as opposed to the user backing out.
                    String err = data.getStringExtra("validation_error");
                    String status = "Cancel";
                    if (err != null) {
                        // The alert with the error text is shown only when AdSession allows it.
                        if (ServiceLocator.get(AdSession.class).isSkippable()) {
                            BaseActivity.dialogFactory.createAlert(R.string.Y, err).show(activity.getSupportFragmentManager(), "validation error");
                        }
                        Logger.warn("WAHelper", "Validation failed:" + err);
                        if (AppContext.get("activing_pack_id") instanceof String) {
                            String packId = (String) AppContext.get("activing_pack_id");
                            // An empty stored id returns here, before the status event or
                            // PackInstaller.reportResult runs.
                            if (StringUtils.isEmpty(packId)) {
                                return;
                            }
                            StickerRepairTracker.record(activity, packId, err);
                            // Ids starting with "box_separate" are not recorded as damaged. Other
                            // ids are added to "pack_add_damage_ids" at most once.
                            if (!StringUtils.startsWith(packId, "box_separate")) {
                                if (!Arrays.asList(Prefs.getInstance().getStringArray("pack_add_damage_ids")).contains(packId)) {
                                    Prefs.getInstance().addToStringArray("pack_add_damage_ids", packId);
                                }
                            }
                            // The pack id also serves as a preference key holding strings. The
                            // first stored string that appears inside the error text is removed,
                            // for example "tray" when the error mentions the tray image.
                            for (String str : Prefs.getInstance().getStringArray(packId)) {
                                if (StringUtils.contains(err, str)) {
                                    Prefs.getInstance().removeFromStringArray(packId, str);
                                    break;
                                }
                            }
                        }
                    }
                    // A validation error turns the status from "Cancel" into "Failed" for both
                    // events and the MessageEvent.
                    if (err != null) {
                        status = "Failed";
                    }
                    if (AppContext.get("activing_pack_id") instanceof String) {
                        reportInstallEvent(activity, (String) AppContext.get("activing_pack_id"), status);
                        // The plain "box" prefix also matches "box_separate" ids, so both kinds
                        // notify the layout via EventBus.
                        if (StringUtils.startsWith((String) AppContext.get("activing_pack_id"), "box")) {
                            EventBus.getDefault().post(new MessageEvent(ServiceLocator.get(AdSession.class).getLayoutId(), status));
                        }
                    }
                    EventTracker.logEventWithParams("Install_" + status, EventBuilder.create().put("reason", "Validation failed:" + err).build());
                    PackInstaller.reportResult(3002);
                    return;
                }
                // Without data, the result is a plain user cancel, so no validation handling runs.
                EventTracker.logEvent("Install_Cancel");
                if (AppContext.get("activing_pack_id") instanceof String) {
                    reportInstallEvent(activity, (String) AppContext.get("activing_pack_id"), "Cancel");
                    if (StringUtils.startsWith((String) AppContext.get("activing_pack_id"), "box")) {
                        EventBus.getDefault().post(new MessageEvent(ServiceLocator.get(AdSession.class).getLayoutId(), "Cancel"));
                    }
                }
                PackInstaller.reportResult(3001);
            } else if (resultCode == Activity.RESULT_OK) {
                // The success code is reported before the id check, so it is sent even when no
                // pack id is stored.
                PackInstaller.reportResult(3000);
                if (AppContext.get("activing_pack_id") instanceof String) {
                    String packId = String.valueOf(AppContext.get("activing_pack_id"));
                    if (StringUtils.startsWith(packId, "box")) {
                        EventBus.getDefault().post(new MessageEvent(ServiceLocator.get(AdSession.class).getLayoutId(), "Ok"));
                    }
                    PackActivator.markActive(packId);
                    ServiceLocator.get(AdSession.class).show(activity, activity.getSupportFragmentManager(), packId);
                    Prefs.getInstance().putBoolean("pack_activated_once", true);
                    // The server is told about the activation on a background thread so the UI
                    // thread is not blocked.
                    ThreadUtils.execute(() -> OnlinePackApi.operatePack(packId, OnlinePackApi.OperationType.ACTIVE));
                    reportInstallEvent(activity, packId, "Succ");
                    // Records the pack with a null error after success, in contrast to the error
                    // text recorded on validation failure.
                    StickerRepairTracker.record(activity, packId, null);
                }
            }
        }
    }

    /**
     * Checks only the main WhatsApp package's sticker folder under Android/media on external
     * storage. The result is cached in AppContext "private_storage_way", and force bypasses the
     * cache. Any exception caches false.
     */
    public static boolean hasWhatsAppStickerDir(boolean force) {
        if (!force && (AppContext.get("private_storage_way") instanceof Boolean)) {
            return (Boolean) AppContext.get("private_storage_way");
        }
        try {
            String stickerDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ("Android" + File.separator + "media" + File.separator + WhatsAppPackageCheck.WHATSAPP_PACKAGE + File.separator + "WhatsApp" + File.separator + "Media" + File.separator + "WhatsApp Stickers");
            if (new File(stickerDir).exists()) {
                AppContext.put("private_storage_way", true);
                return true;
            }
        } catch (Throwable ignored) {
        }
        AppContext.put("private_storage_way", false);
        return false;
    }

    public static void sendWhatsAppLink(Context context, String region, Pair<String, String> product) {
        try {
            // An empty region falls back to the region supplied by AdSession.
            if (StringUtils.isEmpty(region)) {
                region = ServiceLocator.get(AdSession.class).getRegion();
            }
            Logger.info("WAHelper", "sendWhatAppLink: " + region);
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            // The intent targets the main WhatsApp package but is still wrapped in a chooser. It
            // starts from the application context, which is why NEW_TASK is added.
            intent.setPackage(WhatsAppPackageCheck.WHATSAPP_PACKAGE);
            intent.putExtra("android.intent.extra.TEXT", "Tap to download stickers\n" + region);
            Intent shareIntent = Intent.createChooser(intent, "Share with");
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(shareIntent);
            HashMap<String, String> params = new HashMap<>();
            // A null product still logs the "share" event, just with no content_type or item_id.
            if (product != null) {
                params.put("content_type", product.first);
                params.put("item_id", product.second);
            }
            EventTracker.logEventWithParams("share", params);
        } catch (Exception e) {
            Logger.exception("WAHelper", e);
        }
    }

    public static void shareWhatsAppLink(Context context, String region) {
        sendWhatsAppLink(context, region, null);
    }

    /**
     * Skips dead activities so the dialog is never shown on a finishing host. The dialog is not
     * cancelable, so the user must press one of the two buttons.
     */
    private static void showWaVersionDialog(FragmentActivity activity) {
        if (!ViewUtils.isActivityDead(activity)) {
            EventTracker.logEvent("Main_WAVersion_Dlg");
            final ReportDialog dialog = new ReportDialog(activity);
            dialog.setTitle(activity.getString(R.string.c));
            dialog.setMessage(activity.getString(R.string.b));
            dialog.setCancelable(false);
            dialog.setNegativeButton((v) -> onVersionDialogCancel(dialog, v));
            dialog.setPositiveButton((v) -> onVersionDialogSubmit(dialog, activity, v));
            dialog.show();
        }
    }

    /**
     * In debug builds a non-null debug value overrides everything. refresh is unboxed, so callers
     * must pass a non-null value. With refresh false and nothing cached, this returns false at
     * once and computes in the background, so later calls see the computed value.
     */
    public static boolean canDownloadFromWhatsApp(Boolean refresh) {
        if (AppBuildConfig.config.isDebugMode()) {
            Boolean debug = AppBuildConfig.getDebugValue("debug_wa_to_download");
            if (debug != null) {
                return debug;
            }
        }
        Object val = AppContext.get("wa_to_download_enable");
        if (!refresh) {
            if (val instanceof Boolean) {
                return (Boolean) val;
            }
            ThreadUtils.execute(() -> computeWaToDownloadEnabled());
            return false;
        }
        return computeWaToDownloadEnabled();
    }

    /** Tells the user the share link could not be made; a given message replaces the default text. */
    public static void showShareError(Context context, String message) {
        if (StringUtils.isEmpty(message)) {
            ToastUtils.showLongRes(context, R.string.share_link_failed);
        } else {
            ToastUtils.showLong(context, message);
        }
    }

    /**
     * Shorthand for addStickerPackToWhatsApp with forceWaBox false, so VIP users take the direct
     * activation path.
     */
    public static boolean addStickerPack(FragmentActivity activity, StickerPack stickerPack, String portal) {
        return addStickerPackToWhatsApp(activity, stickerPack, portal, false);
    }

    public static boolean addStickerPackToWhatsApp(FragmentActivity activity, StickerPack stickerPack, String portal, boolean forceWaBox) {
        // VIP users skip WhatsApp entirely and run the same success steps as the RESULT_OK branch
        // of handleInstallResult. Those steps use whatever id is currently stored under
        // "activing_pack_id", and the method returns true even when none is stored.
        if (UserTypeChecker.isVip() && !forceWaBox) {
            BaseStickerHolder.installPack(activity, stickerPack, portal);
            PackInstaller.reportResult(3000);
            if (!(AppContext.get("activing_pack_id") instanceof String)) {
                return true;
            }
            String identifier2 = String.valueOf(AppContext.get("activing_pack_id"));
            if (StringUtils.startsWith(identifier2, "box")) {
                EventBus.getDefault().post(new MessageEvent(ServiceLocator.get(AdSession.class).getLayoutId(), "Ok"));
            }
            PackActivator.markActive(identifier2);
            ServiceLocator.get(AdSession.class).show(activity, activity.getSupportFragmentManager(), identifier2);
            Prefs.getInstance().putBoolean("pack_activated_once", true);
            ThreadUtils.execute(() -> OnlinePackApi.operatePack(identifier2, OnlinePackApi.OperationType.ACTIVE));
            reportInstallEvent(activity, identifier2, "Succ");
            StickerRepairTracker.record(activity, identifier2, null);
            return true;
        }
        try {
            Logger.info("WAHelper", "addStickerPackToWA: " + stickerPack.toString());
            // An animated pack with AdSession not ready and a non-empty WhatsApp version string
            // shows the update dialog instead of installing.
            if (stickerPack.isAnimatedStickerPack() && !ServiceLocator.get(AdSession.class).isReady() && !StringUtils.isEmpty(PackageChecker.getWhatsAppVersion(activity))) {
                showWaVersionDialog(activity);
                return false;
            } else if (!WhatsAppPackageCheck.isWhatsAppInstalled(activity.getPackageManager()) && !WhatsAppPackageCheck.isWaBusinessInstalled(activity.getPackageManager()) && !WhatsAppPackageCheck.isGbWhatsAppInstalled(activity.getPackageManager())) {
                ToastUtils.showLongRes(activity, R.string.g);
                return false;
            } else {
                // The tray icon is prepared before any intent is sent, so the target app reads an
                // up-to-date pack.
                prepareTrayImage(stickerPack);
                String packId = stickerPack.getIdentifier();
                AppContext.put("activing_pack_id", packId);
                boolean isWhitelistedWA = WhatsAppPackageCheck.isWhitelistedInWhatsApp(activity, packId);
                boolean isWhitelistedW4B = WhatsAppPackageCheck.isWhitelistedInWaBusiness(activity, packId);
                boolean isWhitelistedGB = WhatsAppPackageCheck.isWhitelistedInGbWhatsApp(activity, packId);
                // If the pack is already in WhatsApp but not Business, it targets Business. If it
                // is in Business but not WhatsApp, it targets WhatsApp. If it is in both, it
                // targets GB, or shows a toast when GB has it too. If it is in neither WhatsApp
                // nor Business, the chooser is used regardless of GB.
                if (isWhitelistedWA || isWhitelistedW4B) {
                    if (!isWhitelistedWA) {
                        return startEnableIntent(activity, packId, stickerPack.getName(), WhatsAppPackageCheck.WHATSAPP_PACKAGE, portal);
                    } else if (!isWhitelistedW4B) {
                        return startEnableIntent(activity, packId, stickerPack.getName(), WhatsAppPackageCheck.WA_BUSINESS_PACKAGE, portal);
                    } else if (!isWhitelistedGB) {
                        return startEnableIntent(activity, packId, stickerPack.getName(), WhatsAppPackageCheck.GB_WHATSAPP_PACKAGE, portal);
                    } else {
                        ToastUtils.showLongRes(activity, R.string.g);
                        return false;
                    }
                } else {
                    return startInstallChooser(activity, packId, stickerPack.getName(), portal);
                }
            }
        } catch (Exception e) {
            // Any exception on this path, including one from the tray refresh, ends with a toast
            // and false.
            Logger.error("WAHelper", "error adding sticker pack to WhatsApp", e);
            ToastUtils.showLongRes(activity, R.string.g);
            return false;
        }
    }

    // Regenerates the tray icon from the first sticker unless the existing one is 96x96 and at most 50 KB
    private static void prepareTrayImage(StickerPack stickerPack) {
        // The tray file name is resolved inside the app's files directory. Any error while
        // checking it leaves needSync true, so the icon is regenerated.
        String trayImageFile = stickerPack.getTrayImageFile();
        boolean needSync = true;
        try {
            if (!StringUtils.isEmpty(trayImageFile)) {
                File trayIconFile = new File(AppContext.getContext().getFilesDir().getAbsolutePath(), trayImageFile);
                if (trayIconFile.exists() && trayIconFile.length() <= 51200) {
                    Pair<Integer, Integer> size = BitmapUtils.getImageSize(trayIconFile.getAbsolutePath());
                    if (size.first == 96 && size.second == 96) {
                        needSync = false;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        if (needSync) {
            // Regeneration reads the first sticker, so the pack must contain at least one. The
            // updated pack is then saved so the new tray file name persists.
            stickerPack.setTrayImageFile(LocalStickerHelper.saveThumbnailAsPng(stickerPack.getStickers().get(0).getImageFileName()));
            PackFileUris.savePack(AppContext.getContext(), stickerPack);
        }
    }
}
