/*
 * Minimal queue contract: poll may throw checked exceptions, and offer reports whether the item
 * was accepted.
 */
package queue;

public interface Queue<T> {

    T poll() throws Exception;

    boolean offer(T item);

    boolean isEmpty();

    void clear();
}
