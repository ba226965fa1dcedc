package app.media;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

import com.calrolin.usercenter.UserManager;

/**
 * What the package manager knows about other apps.
 */
public class PackageChecker {

    public static final int STATE_NOT_INSTALLED = 0;
    public static final int STATE_ENABLED = 1;
    public static final int STATE_DISABLED = 2;

    private static final String[] WHATSAPP_PACKAGES = {"com.whatsapp", "com.whatsapp.w4b"};

    @Nullable
    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return isInstalled(context, packageName);
    }

    /** The version code, or null when the package is not installed. */
    @Nullable
    public static Integer getVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null ? null : (int) info.getLongVersionCode();
    }

    /** The version name of the installed WhatsApp (consumer first, then business), or null. */
    @Nullable
    public static String getWhatsAppVersion(Context context) {
        for (String packageName : WHATSAPP_PACKAGES) {
            PackageInfo info = getPackageInfo(context, packageName);
            if (info != null) {
                return info.versionName;
            }
        }
        return null;
    }

    /** {@link #STATE_NOT_INSTALLED}, {@link #STATE_ENABLED} or {@link #STATE_DISABLED}. */
    public static int getInstallState(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        if (info == null) {
            return STATE_NOT_INSTALLED;
        }
        ApplicationInfo app = info.applicationInfo;
        return app != null && !app.enabled ? STATE_DISABLED : STATE_ENABLED;
    }

    /** Whether the user id is the signed-in user's. */
    public static boolean isCurrentUser(Context context, String userId) {
        return !StringUtils.isEmpty(userId) && StringUtils.isEqual(userId, UserManager.getInstance().getUserId());
    }
}
