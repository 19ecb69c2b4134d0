/*
 * Lazily applies transformer to each element as it is read.
 */
package app.collections


public class MappingSequence<T, out R>(sequence: Sequence<T>, transformer:  Function1<T,R>) : Sequence<R> {
    val sequence = sequence
    val transformer = transformer

    override fun iterator(): Iterator<R> = object : Iterator<R> {
        // A fresh source iterator is taken for each iterator() call, so each traversal starts from
        // the beginning.
        val iterator = sequence.iterator()
        override fun next(): R {
            return transformer.invoke(iterator.next())
        }

        override fun hasNext(): Boolean {
            return iterator.hasNext()
        }
    }
}
