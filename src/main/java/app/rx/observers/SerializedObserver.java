package app.rx.observers;

import app.rx.util.NotificationLite;
import app.rx.util.ObjectBuffer;

import app.rx.plugins.RxPlugins;

import app.rx.core.RxObserver;

import app.rx.disposables.Cancellable;

import app.rx.internal.Disposables;

/**
 * Serializes access to the RxObserver onNext, onError and onComplete methods from multiple producer threads.
 *
 * @param <T> the value type
 */
public final class SerializedObserver<T> implements RxObserver<T>, Cancellable {

    final RxObserver<? super T> actual;

    final boolean delayError;

    Cancellable upstream;

    /**
     * emitting and queue are guarded by this object's monitor. One thread emits at a time, and the
     * others buffer into queue.
     */
    boolean emitting;
    ObjectBuffer<Object> queue;

    /**
     * done is volatile so the checks outside the lock see termination.
     */
    volatile boolean done;

    /**
     * Construct a SerializedObserver by wrapping the given actual RxObserver.
     *
     * @param actual the actual RxObserver, not null (not verified)
     */
    public SerializedObserver(final RxObserver<? super T> actual) {
        this(actual, false);
    }

    /**
     * Construct a SerializedObserver by wrapping the given actual RxObserver and
     * optionally delaying the errors till all regular values have been emitted
     * from the internal buffer.
     */
    public SerializedObserver(final RxObserver<? super T> actual, final boolean delayError) {
        this.actual = actual;
        this.delayError = delayError;
    }

    @Override
    public void onSubscribe(final Cancellable s) {
        // Only an upstream that setOnce accepts is stored and announced downstream.
        if (Disposables.setOnce(this.upstream, s)) {
            this.upstream = s;

            actual.onSubscribe(this);
        }
    }

    @Override
    public void onNext(final T t) {
        if (done) {
            return;
        }

        // A null value disposes the upstream and becomes a NullPointerException error.
        if (t == null) {
            upstream.dispose();
            onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }

        synchronized (this) {
            if (done) {
                return;
            }

            // Another thread is emitting, so the value is buffered for that thread's drain loop to
            // deliver.
            if (emitting) {
                ObjectBuffer<Object> q = queue;

                if (q == null) {
                    q = new ObjectBuffer<>(4);
                    queue = q;
                }

                q.add(NotificationLite.next(t));

                return;
            }

            emitting = true;
        }

        // Delivery happens outside the lock, so other producers only wait for an enqueue and not
        // for the downstream.
        actual.onNext(t);

        drainLoop();
    }

    /**
     * Swaps the queue out under the lock and drains it outside. The loop ends when no queue is
     * left, which clears emitting, or when drainTo returns true.
     */
    void drainLoop() {
        for (; ; ) {
            ObjectBuffer<Object> q;

            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }

                queue = null;
            }

            if (q.drainTo(actual)) {
                return;
            }
        }
    }

    @Override
    public void onComplete() {

        if (done) {
            return;
        }

        synchronized (this) {
            if (done) {
                return;
            }

            if (emitting) {
                ObjectBuffer<Object> q = queue;
                if (q == null) {
                    q = new ObjectBuffer<>(4);
                    queue = q;
                }
                // Completion is queued behind any values already buffered.
                q.add(NotificationLite.complete());
                return;
            }

            done = true;
            emitting = true;
        }

        actual.onComplete();

        // no need to loop because this onComplete is the last
    }

    @Override
    public void onError(final Throwable t) {
        // Errors after termination go to RxPlugins.onError instead of the downstream.
        if (done) {
            RxPlugins.onError(t);
            return;
        }

        boolean reportError;
        synchronized (this) {
            if (done) {
                reportError = true;
            } else {
                if (emitting) {
                    // done is set at once, so later signals are dropped even though the error is
                    // still queued.
                    done = true;
                    ObjectBuffer<Object> q = queue;
                    if (q == null) {
                        q = new ObjectBuffer<>(4);
                        queue = q;
                    }

                    Object error = NotificationLite.error(t);
                    // With delayError the error follows the buffered values; otherwise it goes
                    // first and overtakes them.
                    if (delayError) {
                        q.add(error);
                    } else {
                        q.addFirst(error);
                    }

                    return;
                }

                done = true;
                reportError = false;
                emitting = true;
            }
        }

        if (reportError) {
            RxPlugins.onError(t);
            return;
        }

        actual.onError(t);

        // no need to loop because this onError was the done mark
    }

    @Override
    public void dispose() {
        // upstream stays null until onSubscribe accepts one, so this must not run before that.
        upstream.dispose();
    }
}
