package app.reflect

import kotlin.Function as Callable

/**
 * isSuspend overrides a member inherited from a parent interface, so it stays a single property
 * here.
 */
interface FunctionDescriptor<out R> : CallableDescriptor<R>, Callable<R> {
    /**
     * `true` if this function is an external function.
     */
    val isExternal: Boolean

    /**
     * `true` if this function is an inline function.
     */
    val isInline: Boolean

    /**
     * `true` if this function is an infix function.
     */
    val isInfix: Boolean

    /**
     * `true` if this function is an operator function.
     */
    val isOperator: Boolean

    /**
     * `true` if this function is a suspend function.
     */
    override val isSuspend: Boolean
}
