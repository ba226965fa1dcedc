package com.bratelio.sticker.http;

/**
 * Receives the outcome of an asynchronous backend call, on the HTTP executor's thread. A failure
 * goes to onFailure; implementations that name it onError or onFailed get it there.
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    default void onFailure(T result) {
        onError(result);
    }

    default void onError(T result) {
        onFailed(result);
    }

    default void onFailed(T result) {
    }
}
