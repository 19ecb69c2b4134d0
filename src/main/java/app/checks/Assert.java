package app.checks;

/**
 * Checks that throw with the name of what was missing or wrong.
 */
public class Assert {

    public static void requireNonNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }

    public static void checkNotNull(Object value, String name) {
        requireNonNull(value, name);
    }

    public static void requireValid(boolean valid, String message) {
        if (!valid) {
            throw new IllegalArgumentException(message);
        }
    }
}
