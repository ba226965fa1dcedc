package com.bratelio.sticker.http;

/**
 * Receives the outcome of an asynchronous backend call, on the HTTP executor's thread. Success
 * goes to onSuccess and failure to onFailure; implementations that name them onResult, onError
 * or onFailed get them there.
 */
public interface ResultCallback<T> {
    default void onSuccess(T result) {
        onResult(result);
    }

    default void onResult(T result) {
    }

    default void onFailure(T result) {
        onError(result);
    }

    default void onError(T result) {
        onFailed(result);
    }

    default void onFailed(T result) {
    }
}
