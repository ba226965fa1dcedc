package app.media;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * 崩溃上报
 */
public class CrashReporter {

    /**
     * Log exception.
     *
     * @param t the throwable to record
     */
    public static void logException(Throwable t) {
        // Records the exception as non-fatal and does not rethrow it.
        FirebaseCrashlytics.getInstance().recordException(t);
    }

}
