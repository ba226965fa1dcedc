package queue;

/**
 * A queue whose {@link #poll()} throws no checked exception.
 */
public interface PollableQueue<T> extends Queue<T> {

    /**
     * Drops the throws clause, so callers need no handler.
     */
    @Override
    T poll();
}
