package app.reflect


/**
 * T is the single receiver; invoking as a Function1 passes it and returns the value.
 */
interface Property1<T, out V> : PropertyDescriptor<V>, Function1<T, V> {
    /**
     * Getter of a property with one receiver.
     */
    interface Getter<T, out V> : PropertyDescriptor.Accessor<V>, Function1<T, V>

    /**
     * Returns an object representing the getter of this property.
     */
    val getter: Getter<T, V>

    /**
     * Returns the delegate of this property for the given [receiver].
     */
    fun getDelegate(receiver: T): Any?
}
