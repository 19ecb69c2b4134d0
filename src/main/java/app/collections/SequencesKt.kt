/*
 * Wraps the iterator in IteratorSequence, then in WrappedSequence.
 */
package app.collections

public fun <T> Iterator<T>.asSequence(): Sequence<T> {
    val sequence: Sequence<T> = IteratorSequence(this)
    return if (sequence !is WrappedSequence<*>) WrappedSequence(sequence) else sequence
}
