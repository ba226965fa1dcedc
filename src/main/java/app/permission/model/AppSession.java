/*
 * Keeps one process-wide session whose download store is built by the first init call. getInstance
 * runs init with the app context before returning, so either entry point yields a session with a
 * store.
 */
package app.permission.model;

import android.annotation.SuppressLint;
import android.content.Context;

import core.AppContext;

public class AppSession {
    @SuppressLint("StaticFieldLeak")
    private static final AppSession INSTANCE = new AppSession();

    private static volatile boolean initialized = false;

    private Context context;
    private PackDownloadManager store;

    public static AppSession getInstance() {
        init(AppContext.getContext());
        return INSTANCE;
    }

    public static void init(Context context) {
        // Any later call returns here, so the first context and store stay in place.
        if (initialized) return;
        INSTANCE.context = context;
        INSTANCE.store = new PackDownloadManager();
        initialized = true;
    }

    private AppSession() {}

    public PackDownloadManager getStore() {
        return store;
    }
}
