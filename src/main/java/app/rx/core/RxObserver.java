package app.rx.core;

import app.rx.disposables.Cancellable;

/**
 * Receives a stream's items: first the subscription, then items, then an error or the end.
 */
public interface RxObserver<T> {
    void onSubscribe(Cancellable d);

    void onNext(T t);

    void onError(Throwable e);

    void onComplete();
}
