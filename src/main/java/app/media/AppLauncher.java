package app.media;

import android.content.Context;
import android.content.Intent;

/**
 * Starts other apps.
 */
public class AppLauncher {

    /** Starts the app's launcher activity; false when it is not installed or has none. */
    public static boolean launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
