/*
 * Decides whether WhatsApp, WhatsApp Business or GB WhatsApp is installed and enabled, and asks
 * each app's sticker whitelist content provider whether a pack id is already added. Install checks
 * go through isPackageEnabled. Whitelist checks go through isWhitelistedInPackage, which first
 * confirms the app is enabled and its provider resolves. It then queries a content URI built from
 * the package name, the query path and localAuthority.
 */
package helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import app.ads.feed.AdSession;
import locator.ServiceLocator;
import logging.Logger;

public class WhatsAppPackageCheck {
    /**
     * Appended to a package name to form the whitelist provider authority, for example
     * "com.whatsapp.provider.sticker_whitelist_check".
     */
    private static String WHITELIST_PROVIDER_SUFFIX = ".provider.sticker_whitelist_check";
    public static String GB_WHATSAPP_PACKAGE = "com.gbwhatsapp";
    public static String WHATSAPP_PACKAGE = "com.whatsapp";
    private static String WHITELIST_QUERY_PATH = "is_whitelisted";
    private static String WHITELIST_RESULT_COLUMN = "result";
    public static String WA_BUSINESS_PACKAGE = "com.whatsapp.w4b";
    /**
     * Resolved when the class is first loaded, so AdSession must already be registered in
     * ServiceLocator before any member of this class is first used.
     */
    private static String localAuthority = ServiceLocator.get(AdSession.class).getCategory();
    /**
     * Holds the same value as GB_WHATSAPP_PACKAGE.
     */
    @Deprecated
    public static String GB_WHATSAPP_PACKAGE_LEGACY = "com.gbwhatsapp";

    /**
     * An installed but disabled app counts as unavailable. A package that is not found returns
     * false instead of throwing.
     */
    public static boolean isPackageEnabled(String packageName, PackageManager packageManager) {
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            if (info != null) {
                return info.enabled;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    /**
     * Returns true when any of the three apps reports the pack as whitelisted. When none is
     * installed, or on any exception, it returns false.
     */
    public static boolean isStickerPackWhitelisted(@NonNull Context context, @NonNull String identifier) {
        try {
            if (!isWhatsAppInstalled(context.getPackageManager()) && !isWaBusinessInstalled(context.getPackageManager()) && !isGbWhatsAppInstalled(context.getPackageManager())) {
                return false;
            }
            boolean isWhitelistedWA = isWhitelistedInWhatsApp(context, identifier);
            boolean isWhitelistedW4B = isWhitelistedInWaBusiness(context, identifier);
            boolean isWhitelistedGB = isWhitelistedInGbWhatsApp(context, identifier);
            if (isWhitelistedWA) {
                return true;
            }
            if (isWhitelistedW4B) {
                return true;
            }
            if (isWhitelistedGB) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    // Asks the target app's whitelist provider whether the pack has already been added there
    private static boolean isWhitelistedInPackage(@NonNull Context context, @NonNull String identifier, String targetPackage) {
        PackageManager packageManager = context.getPackageManager();
        if (!isPackageEnabled(targetPackage, packageManager)) {
            return false;
        }
        String authority = targetPackage + WHITELIST_PROVIDER_SUFFIX;
        // Returns false when the provider does not resolve, instead of querying a missing
        // provider.
        if (packageManager.resolveContentProvider(authority, PackageManager.GET_META_DATA) == null) {
            return false;
        }
        Uri uri = new Uri.Builder()
                .scheme("content")
                .authority(authority)
                .appendPath(WHITELIST_QUERY_PATH)
                .appendQueryParameter("authority", localAuthority)
                .appendQueryParameter("identifier", identifier)
                .build();
        // try-with-resources closes the cursor. Only a first-row "result" value of 1 counts as
        // whitelisted. A missing column throws, is logged, and yields false.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndexOrThrow(WHITELIST_RESULT_COLUMN)) == 1;
            }
        } catch (Exception e) {
            Logger.exception("WhitelistCheck", e);
        }
        return false;
    }

    /**
     * Only delegates to isGbWhatsAppInstalled, so both give the same answer.
     */
    @Deprecated
    public static boolean isGbWhatsAppInstalledLegacy(PackageManager packageManager) {
        return isGbWhatsAppInstalled(packageManager);
    }

    public static boolean isWhitelistedInWhatsApp(@NonNull Context context, @NonNull String identifier) {
        return isWhitelistedInPackage(context, identifier, WHATSAPP_PACKAGE);
    }

    public static boolean isWhitelistedInGbWhatsApp(@NonNull Context context, @NonNull String identifier) {
        return isWhitelistedInPackage(context, identifier, GB_WHATSAPP_PACKAGE);
    }

    public static boolean isWhitelistedInWaBusiness(@NonNull Context context, @NonNull String identifier) {
        return isWhitelistedInPackage(context, identifier, WA_BUSINESS_PACKAGE);
    }

    public static boolean isWhatsAppInstalled(PackageManager packageManager) {
        return isPackageEnabled(WHATSAPP_PACKAGE, packageManager);
    }

    public static boolean isGbWhatsAppInstalled(PackageManager packageManager) {
        return isPackageEnabled(GB_WHATSAPP_PACKAGE, packageManager);
    }

    public static boolean isWaBusinessInstalled(PackageManager packageManager) {
        return isPackageEnabled(WA_BUSINESS_PACKAGE, packageManager);
    }
}
