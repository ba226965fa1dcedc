package app.rx.util;

import java.util.ArrayDeque;

import app.rx.core.RxObserver;

/**
 * A queue of stream signals (see NotificationLite), drained into an observer.
 */
public final class ObjectBuffer<T> {
    private final ArrayDeque<T> items;

    public ObjectBuffer(int capacityHint) {
        items = new ArrayDeque<>(Math.max(1, capacityHint));
    }

    public void add(T value) {
        items.addLast(value);
    }

    public void addFirst(T value) {
        items.addFirst(value);
    }

    /**
     * Delivers the signals in order; true when one of them ended the stream.
     */
    public <U> boolean drainTo(RxObserver<? super U> observer) {
        T item;
        while ((item = items.pollFirst()) != null) {
            if (NotificationLite.<U>accept(item, observer)) {
                return true;
            }
        }
        return false;
    }
}
