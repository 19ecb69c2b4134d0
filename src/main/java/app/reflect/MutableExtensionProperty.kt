package app.reflect


/**
 * The setter takes receiver, extension receiver, then value, and returns Unit.
 */
interface MutableExtensionProperty<D, E, V> : Property2<D, E, V>, PropertyDescriptor<V> {
    /**
     * Setter of a property with two receivers.
     */
    interface Setter<D, E, V> : SimpleFunctionDescriptor<V>, Function3<D, E, V, Unit>

    /**
     * Returns an object representing the setter of this property.
     */
    val setter: Setter<D, E, V>
}
