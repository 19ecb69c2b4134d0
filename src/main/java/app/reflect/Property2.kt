package app.reflect


/**
 * D is the receiver and E the extension receiver; invoking passes them in that order.
 */
interface Property2<D, E, out V> : PropertyDescriptor<V>, Function2<D, E, V> {
    /**
     * Getter of a property with two receivers.
     */
    interface Getter<D, E, out V> : PropertyDescriptor.Accessor<V>, Function2<D, E, V>

    /**
     * Returns an object representing the getter of this property.
     */
    val getter: Getter<D, E, V>

    /**
     * Returns the delegate of this property for the given [receiver] and [extensionReceiver].
     */
    fun getDelegate(receiver: D, extensionReceiver: E): Any?
}
