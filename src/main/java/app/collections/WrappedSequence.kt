package app.collections

import java.util.concurrent.atomic.AtomicReference

/**
 * A sequence that can be iterated only once: a second iteration throws IllegalStateException.
 */
public class WrappedSequence<T>(sequence: Sequence<T>) : Sequence<T> {
    private val sequenceRef = AtomicReference(sequence)

    override fun iterator(): Iterator<T> {
        val sequence = sequenceRef.getAndSet(null) ?: throw IllegalStateException("This sequence can be consumed only once.")
        return sequence.iterator()
    }
}
