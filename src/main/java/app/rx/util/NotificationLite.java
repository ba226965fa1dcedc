package app.rx.util;

import app.rx.core.RxObserver;

/**
 * Stream signals kept as plain objects in a queue: a value as itself (null as a marker), the end
 * and an error as markers.
 */
public final class NotificationLite {
    private static final Object COMPLETE = new Object();
    private static final Object NULL = new Object();

    private NotificationLite() {
    }

    private static final class ErrorNotification {
        final Throwable error;

        ErrorNotification(Throwable error) {
            this.error = error;
        }
    }

    public static <T> Object next(T value) {
        return value == null ? NULL : value;
    }

    public static Object complete() {
        return COMPLETE;
    }

    public static Object error(Throwable error) {
        return new ErrorNotification(error);
    }

    /**
     * Hands the signal to the observer; true when it ended the stream.
     */
    @SuppressWarnings("unchecked")
    public static <T> boolean accept(Object signal, RxObserver<? super T> observer) {
        if (signal == COMPLETE) {
            observer.onComplete();
            return true;
        }
        if (signal instanceof ErrorNotification) {
            observer.onError(((ErrorNotification) signal).error);
            return true;
        }
        observer.onNext(signal == NULL ? null : (T) signal);
        return false;
    }
}
