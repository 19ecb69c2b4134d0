package app.reflect


/**
 * V is invariant, not out, because the setter also takes values.
 */
interface MutableProperty<V> : Property0<V>, PropertyDescriptor<V> {
    /**
     * Setter of a property without receivers.
     */
    interface Setter<V> : SimpleFunctionDescriptor<V>, Function1<V, Unit>

    /**
     * Returns an object representing the setter of this property.
     */
    val setter: Setter<V>
}
