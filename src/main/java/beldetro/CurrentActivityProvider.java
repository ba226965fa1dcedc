package beldetro;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.List;

import locator.ServiceLocator;
import logging.Logger;
import router.BridgeRouter;

/**
 * Knows the activity in front and whether the app is in the foreground, and routes the app's
 * links: .../p/{id} opens a pack, s/{id} a sticker, b/{id} a collection (bookmark), u/{id} a user
 * (optionally behind the dynamic-link prefix l/), x/... a maker tool, m/... a main tab; other links
 * go to the main screen.
 */
public final class CurrentActivityProvider implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "CurrentActivity";
    private static final CurrentActivityProvider INSTANCE = new CurrentActivityProvider();
    private static WeakReference<Activity> current = new WeakReference<>(null);
    private static int started;
    private static boolean registered;

    private CurrentActivityProvider() {
    }

    public static synchronized void register(Application application) {
        if (!registered) {
            registered = true;
            application.registerActivityLifecycleCallbacks(INSTANCE);
        }
    }

    @Nullable
    public static Activity get() {
        return current.get();
    }

    @Nullable
    public static Activity currentActivity() {
        return get();
    }

    @Nullable
    public static Activity getCurrentActivity() {
        return get();
    }

    @Nullable
    public static BaseActivity getCurrent() {
        Activity activity = get();
        return activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }

    public static boolean hasCurrentActivity() {
        Activity activity = get();
        return activity != null && !activity.isFinishing();
    }

    public static boolean isForeground() {
        return started > 0;
    }

    /**
     * The link's kind ("p", "s", "b", "u", "x" or "m") and, but for x and m, its id; else null.
     */
    @Nullable
    static String[] parse(@Nullable Uri uri) {
        if (uri == null) {
            return null;
        }
        List<String> segments = uri.getPathSegments();
        int first = !segments.isEmpty() && "l".equals(segments.get(0)) ? 1 : 0;
        if (segments.size() <= first) {
            return null;
        }
        String kind = segments.get(first);
        if ("x".equals(kind) || "m".equals(kind)) {
            return new String[]{kind, null};
        }
        if (segments.size() > first + 1 && ("p".equals(kind) || "s".equals(kind) || "b".equals(kind) || "u".equals(kind))) {
            return new String[]{kind, segments.get(first + 1)};
        }
        return null;
    }

    /**
     * Puts an app link found in the launch data on the main screen's intent, which opens it once
     * shown; a Dynamic Link (a short link) stands for the deep link it resolves to. False when the
     * uri is no app link.
     */
    public static boolean tryOpen(Intent launchIntent, @Nullable Uri uri, String source) {
        Uri deepLink = uri == null ? null : ServiceLocator.get(BridgeRouter.class).shortenLink(uri);
        if (deepLink != null) {
            uri = deepLink;
        }
        if (parse(uri) == null) {
            return false;
        }
        Logger.d(TAG, "tryOpen " + uri + " from " + source);
        launchIntent.putExtra("deep_link", uri);
        launchIntent.putExtra("link_type", source);
        return true;
    }

    /**
     * Fetches a linked pack ahead of its screen.
     */
    public static void openPack(String packId) {
        ServiceLocator.get(BridgeRouter.class).preloadPack(packId);
    }

    public static void openDeepLink(@NonNull Context context, @NonNull Uri uri, @NonNull String source) {
        String[] link = parse(uri);
        BridgeRouter router = ServiceLocator.get(BridgeRouter.class);
        if (link == null || "m".equals(link[0])) {
            router.openDeepLink(context, uri, source);
            return;
        }
        switch (link[0]) {
            case "p":
                router.openPackById(context, link[1], source);
                break;
            case "s":
                router.openSticker(context, link[1], source);
                break;
            case "b":
                router.openBookmarkById(context, link[1], source);
                break;
            case "u":
                router.openUser(context, link[1], source);
                break;
            default:
                router.openDeeplink(context, uri, source);
                break;
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        started = Math.max(0, started - 1);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }
}
