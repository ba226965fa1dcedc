package logging;

import android.os.SystemClock;

/**
 * Measures the time since it was made or last (re)started.
 */
public class ElapsedTimer {
    private long startNanos;

    public ElapsedTimer() {
        start();
    }

    public ElapsedTimer start() {
        startNanos = SystemClock.elapsedRealtimeNanos();
        return this;
    }

    public ElapsedTimer restart() {
        return start();
    }

    /** Milliseconds since the start. */
    public long elapsed() {
        return elapsedNanos() / 1_000_000L;
    }

    public long elapsedNanos() {
        return SystemClock.elapsedRealtimeNanos() - startNanos;
    }

    public long getElapsedNanos() {
        return elapsedNanos();
    }
}
