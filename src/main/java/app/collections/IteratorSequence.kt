/*
 * Each iterator() call returns the same shared iterator, so it can be traversed only once.
 */
package app.collections

public class IteratorSequence<out T>(iterator: Iterator<T>) : Sequence<T> {
    val iterator: Iterator<T> = iterator
    override fun iterator(): Iterator<T> = iterator
}
