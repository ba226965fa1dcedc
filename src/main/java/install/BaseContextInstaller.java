package install;

import android.app.Application;

import core.AppContext;

/**
 * Installs the application as the app-wide context (AppContext), from attachBaseContext.
 */
public final class BaseContextInstaller {
    private BaseContextInstaller() {
    }

    public static void install(Application app) {
        AppContext.init(app);
    }
}
