package app.errors;

/**
 * Adds a throwable to another's suppressed list; subclasses may do it their own way.
 */
public class SuppressorBase {

    public void suppress(Throwable exception, Throwable suppressed) {
        exception.addSuppressed(suppressed);
    }
}
