package adsignal;

/**
 * Result of one signal (query info) request: the signal string for a placement, or an error.
 */
public interface AdSignalListener<T> {
    void onSuccess(String placementId, String signal, T info);

    void onFailure(String error);
}
