package helper;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import core.AppContext;
import logging.Logger;

/**
 * The app's access checks and the way to the system settings that grant them: notifications (the
 * tip bars open the app's notification settings) and shared storage (enabled when the app may
 * read and write it, which the WhatsApp folder scans need).
 */
public final class NotifSettingsOpener {
    private NotifSettingsOpener() {
    }

    public static boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(AppContext.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasStoragePermission() {
        return hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE) && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean isEnabled() {
        return hasStoragePermission();
    }

    public static boolean isOpen() {
        return hasStoragePermission();
    }

    public static void open(Context context) {
        openNotifSettings(context);
    }

    public static void openNotifSettings(Context context) {
        Context ctx = context != null ? context : AppContext.getContext();
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, ctx.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", ctx.getPackageName(), null));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ctx.startActivity(intent);
        } catch (Exception e) {
            Logger.w("NotifSettings", "no settings screen: " + e.getMessage());
        }
    }
}
