package statusbar;

import android.os.Build;

/**
 * Status bar facts the screens lay themselves out by.
 */
public class StatusBarHelper {

    /**
     * The app's screens draw under a translucent status bar on every supported version (API 19
     * and up), so content that must stay below it is padded by the bar's height.
     */
    public static boolean isTranslucentStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
