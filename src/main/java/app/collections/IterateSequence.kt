/*
 * Builds a lazy sequence from a seed, feeding each value to nextFunction until a null result ends
 * it. Each iterator() call starts over from a new seed.
 */
package app.collections

import java.util.NoSuchElementException

public class IterateSequence<T: Any>(val seed: Function0<T?>, val nextFunction: Function1<T, T?>) : Sequence<T> {
    override fun iterator(): Iterator<T> = object : Iterator<T> {
        var next: T? = null
        // -2 not started, -1 value consumed, 0 finished, 1 value ready.
        var nextState: Int = -2

        fun calcNext() {
            // The first computation uses seed; later ones use the previous value.
            val newNext: Any? = if (nextState == -2) seed.invoke() else nextFunction.invoke(next!!)
            next = newNext as T?
            nextState = if (next == null) 0 else 1
        }

        override fun next(): T {
            if (nextState < 0) {
                calcNext()
            }

            if (nextState == 0) throw NoSuchElementException()
            val result = next
            // Marks the value as consumed, so the next call computes another.
            nextState = -1
            return result as T
        }

        override fun hasNext(): Boolean {
            if (nextState < 0) {
                calcNext()
            }
            return nextState == 1
        }
    }
}
