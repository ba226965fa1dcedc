/*
 * Combines IndexedQueue with Cancellable and adds no members of its own.
 */
package queue;

import app.rx.disposables.Cancellable;

public interface SizedIndexedQueue<T> extends IndexedQueue<T>, Cancellable {
}
