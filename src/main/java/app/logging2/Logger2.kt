/*
 * Exposes info, warning, error, debug and verbose methods that take a tag and a message, plus a
 * throwable for errors.
 */
package app.logging2

/** Logger whose calls have no effect. */
object Logger2 {
  fun logInfo(tag: String, message: String) {
  }

  fun logWarning(tag: String, message: String) {
  }

  fun logError(tag: String, message: String, throwable: Throwable) {
  }

  fun logDebug(tag: String, message: String) {
  }

  fun logVerbose(tag: String, message: String) {
  }
}
