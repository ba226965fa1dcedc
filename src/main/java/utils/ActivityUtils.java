package utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.Nullable;

/**
 * Tells whether the activity behind a context is gone, so late callbacks leave its views alone.
 */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    /**
     * A null context counts as dead. A context with no activity behind it (the application)
     * never dies; an activity is dead once it is finishing or destroyed.
     */
    public static boolean isActivityDead(@Nullable Context context) {
        if (context == null) {
            return true;
        }
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                Activity activity = (Activity) current;
                return activity.isFinishing() || activity.isDestroyed();
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return false;
    }
}
