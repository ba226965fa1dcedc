package core;

import app.ad.AdWrapper;

import ads.callback.AdLoadException;

/**
 * Outcome of one blocking loader call: the loaded wrapper on success (null on failure) and the
 * reason, an empty AdLoadException on success.
 */
public class AdLoadResult {
    private final AdWrapper adWrapper;
    private final AdLoadException exception;

    public AdLoadResult(AdWrapper adWrapper, AdLoadException exception) {
        this.adWrapper = adWrapper;
        this.exception = exception;
    }

    public AdWrapper getAdWrapper() {
        return adWrapper;
    }

    public AdWrapper getWrapper() {
        return adWrapper;
    }

    public AdLoadException getException() {
        return exception;
    }
}
