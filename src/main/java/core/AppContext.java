package core;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.analytics.EventTracker;

/**
 * The application context and the process-wide in-memory key/value store. Screens hand objects
 * to each other through the store: the sender puts a value under a key, the intent carries only
 * the key, the receiver reads the value back. Nothing here outlives the process.
 */
public final class AppContext {
    public static Context context;
    public static Context appContext;
    private static Application application;

    private static final Map<String, Object> values = new HashMap<>();

    private AppContext() {
    }

    /**
     * Called by the Application in attachBaseContext, before anything reads the context.
     */
    public static void init(Application app) {
        application = app;
        context = app;
        appContext = app;
    }

    public static Application get() {
        return application;
    }

    public static Application getApp() {
        return application;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return context;
    }

    public static Context context() {
        return context;
    }

    public static Context c() {
        return context;
    }

    public static Context applicationContext() {
        return context;
    }

    public static Object get(String key) {
        synchronized (values) {
            return values.get(key);
        }
    }

    public static Object getValue(String key) {
        return get(key);
    }

    public static Object getObject(String key) {
        return get(key);
    }

    public static Object getString(String key) {
        return get(key);
    }

    public static Object getExtra(String key) {
        return get(key);
    }

    /**
     * Reads back what was put under the key that an intent carried.
     */
    public static Object deserialize(String key) {
        return get(key);
    }

    /**
     * A null value removes the key.
     */
    public static void put(String key, Object value) {
        synchronized (values) {
            if (value == null) {
                values.remove(key);
            } else {
                values.put(key, value);
            }
        }
    }

    public static void putValue(String key, Object value) {
        put(key, value);
    }

    public static void putObject(String key, Object value) {
        put(key, value);
    }

    public static void putMemory(String key, Object value) {
        put(key, value);
    }

    public static void setFlag(String key, boolean value) {
        put(key, value);
    }

    /**
     * Marks that a state was reached; getValue(key) is non-null from then on.
     */
    public static void markState(String key) {
        put(key, Boolean.TRUE);
    }

    public static Object remove(String key) {
        synchronized (values) {
            return values.remove(key);
        }
    }

    public static Object removeMemory(String key) {
        return remove(key);
    }

    public static void trackEvent(String event) {
        EventTracker.logEvent(event);
    }
}
