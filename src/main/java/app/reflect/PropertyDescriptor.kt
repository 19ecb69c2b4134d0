package app.reflect

/**
 * A property with its modifier flags.
 */
interface PropertyDescriptor<out V> : CallableDescriptor<V> {
    /**
     * An accessor function of a property.
     */
    interface Accessor<out V> : FunctionDescriptor<V>

    /**
     * `true` if this property is a `const` property.
     */
    val isConst: Boolean

    /**
     * `true` if this property is a `lateinit` property.
     */
    val isLateinit: Boolean
}
