package bus;

import app.rx.core.RxObserver;
import app.rx.disposables.Cancellable;
import logging.Logger;

/**
 * An event bus observer: onNext hands each event to onEvent; a subscriber overrides either.
 */
public abstract class BusSubscriber<T> implements RxObserver<T> {
    @Override
    public void onSubscribe(Cancellable d) {
    }

    @Override
    public void onNext(T t) {
        onEvent(t);
    }

    public void onEvent(T t) {
    }

    @Override
    public void onError(Throwable e) {
        Logger.e("BusSubscriber", "event failed", e);
    }

    @Override
    public void onComplete() {
    }
}
