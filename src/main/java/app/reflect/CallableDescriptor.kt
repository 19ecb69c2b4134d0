package app.reflect

/**
 * A callable entity: a function or a property, returning [R].
 */
interface CallableDescriptor<out R> : Annotated {
    /**
     * `true` if this callable is a suspending function.
     */
    val isSuspend: Boolean
}
