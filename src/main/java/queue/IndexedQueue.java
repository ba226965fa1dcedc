/*
 * Queue that adds capacityFor, which maps a start index to an int.
 */
package queue;

public interface IndexedQueue<T> extends Queue<T> {

    public int capacityFor(int startIndex);
}
