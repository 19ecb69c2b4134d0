/*
 * Records one throwable as suppressed on another.
 */
package app.errors2

import app.errors.SuppressorBase

class ErrorSuppressor : SuppressorBase() {
    override fun suppress(exception: Throwable, suppressed: Throwable) {
        // Java throws IllegalArgumentException if both arguments are the same object.
        exception.addSuppressed(suppressed)
    }
}
