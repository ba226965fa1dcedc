package app.rx.plugins;

import logging.Logger;

/**
 * Where errors go that no observer can take any more: the log.
 */
public final class RxPlugins {
    private RxPlugins() {
    }

    public static void onError(Throwable error) {
        Logger.e("RxPlugins", "undeliverable error", error);
    }
}
