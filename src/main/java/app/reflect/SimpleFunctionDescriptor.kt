package app.reflect


/**
 * V is unused here; the result type is always Unit.
 */
interface SimpleFunctionDescriptor<out V> : FunctionDescriptor<Unit>
