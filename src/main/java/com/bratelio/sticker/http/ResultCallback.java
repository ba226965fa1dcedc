package com.bratelio.sticker.http;

/**
 * Receives the outcome of an asynchronous backend call, on the HTTP executor's thread.
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(T result);
}
