package app.reflect


/**
 * The setter takes the receiver, then the new value, and returns Unit.
 */
interface MutableMemberProperty<T, V> : Property1<T, V>, PropertyDescriptor<V> {
    /**
     * Setter of a property with one receiver.
     */
    interface Setter<T, V> : SimpleFunctionDescriptor<V>, Function2<T, V, Unit>

    /**
     * Returns an object representing the setter of this property.
     */
    val setter: Setter<T, V>
}
