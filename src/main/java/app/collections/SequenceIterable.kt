/*
 * Adapts a Sequence to Iterable, delegating each iterator() call.
 */
package app.collections

public class SequenceIterable<out T>(sequence: Sequence<T>): Iterable<T> {
    val sequence: Sequence<T> = sequence
    override fun iterator(): Iterator<T> = sequence.iterator()
}
