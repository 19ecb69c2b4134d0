package app.reflect


/**
 * Invoking the property as a Function0 takes no arguments, matching a getter without receivers.
 */
interface Property0<out V> : PropertyDescriptor<V>, Function0<V> {
    /**
     * Getter of a property without receivers.
     */
    interface Getter<out V> : PropertyDescriptor.Accessor<V>, Function0<V>

    /**
     * Returns an object representing the getter of this property.
     */
    val getter: Getter<V>

    /**
     * Returns the delegate of this property.
     */
    val delegate: Any?
}
