package app.rx.internal;

import app.rx.disposables.Cancellable;
import app.rx.plugins.RxPlugins;

/**
 * Checks on subscriptions.
 */
public final class Disposables {
    private Disposables() {
    }

    /**
     * True when next may be taken as the one subscription: there was none yet. A second one is
     * disposed and reported.
     */
    public static boolean setOnce(Cancellable current, Cancellable next) {
        if (next == null) {
            RxPlugins.onError(new NullPointerException("next is null"));
            return false;
        }
        if (current != null) {
            next.dispose();
            RxPlugins.onError(new IllegalStateException("Disposable already set!"));
            return false;
        }
        return true;
    }
}
