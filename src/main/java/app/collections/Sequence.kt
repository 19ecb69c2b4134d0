package app.collections

/**
 * A sequence that returns values through its iterator.
 *
 * @param T the type of element returned by the sequence
 */
public interface Sequence<out T> {
    /**
     * Returns an [Iterator] that returns the values from the sequence.
     */
    public operator fun iterator(): Iterator<T>
}
