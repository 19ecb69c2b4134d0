package app.concurrent;

/**
 * A queue of one producer's items for one consumer.
 */
public interface SimpleQueue<T> {

    boolean offer(T value);

    T poll();

    boolean isEmpty();

    void clear();
}
