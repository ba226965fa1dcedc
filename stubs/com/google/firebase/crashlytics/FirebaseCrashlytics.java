// Stand-in for Firebase Crashlytics (not served here; it reports to Google servers). Recorded
// non-fatal exceptions and log lines go to Logcat and are kept in memory for a test to read.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics-standin";
    private static final int MAX_KEPT = 100;
    private static FirebaseCrashlytics instance;

    private final List<Throwable> recorded = new ArrayList<>();

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) instance = new FirebaseCrashlytics();
        return instance;
    }

    public void recordException(Throwable throwable) {
        if (throwable == null) return;
        synchronized (this) {
            if (recorded.size() == MAX_KEPT) recorded.remove(0);
            recorded.add(throwable);
        }
        Log.w(TAG, "non-fatal", throwable);
    }

    /** Stand-in only: the non-fatal exceptions recorded so far. */
    public synchronized List<Throwable> getRecordedExceptions() {
        return new ArrayList<>(recorded);
    }
}
