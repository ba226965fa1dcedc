package adsignal;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects what a round of signal requests gave: the signal of each placement and the last error.
 */
public class AdSignalFailureListener {
    private final Map<String, String> signals = new LinkedHashMap<>();
    private String error;

    public synchronized void addSignal(String placementId, String signal) {
        signals.put(placementId, signal);
    }

    public synchronized void setError(String error) {
        this.error = error;
    }
}
