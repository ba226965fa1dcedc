package com.bratelio.sticker.initializer;

import android.content.Context;

import appstate.PackRepositoryHolder;

/**
 * Whether the local sticker packs are loaded, so that work reading them may run.
 */
public final class StickerInitializer {
    private StickerInitializer() {
    }

    public static boolean isReady(Context context) {
        return context != null && PackRepositoryHolder.INSTANCE.isLoaded();
    }
}
