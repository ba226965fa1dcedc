package com.bratelio.sticker.initializer;

import androidx.annotation.NonNull;

import com.facebook.imagepipeline.listener.BaseRequestListener;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.request.ImageRequest;

import logging.Logger;

/**
 * The request listener given to Fresco's pipeline: logs each failed image request.
 */
public final class ConfigProvider {
    private static final RequestListener LISTENER = new BaseRequestListener() {
        @Override
        public void onRequestFailure(@NonNull ImageRequest request, @NonNull String requestId, @NonNull Throwable throwable, boolean isPrefetch) {
            Logger.w("Fresco", "load failed " + request.getSourceUri() + ": " + throwable.getMessage());
        }
    };

    private ConfigProvider() {
    }

    public static RequestListener get() {
        return LISTENER;
    }
}
