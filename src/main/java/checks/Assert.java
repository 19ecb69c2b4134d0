package checks;

import android.util.Log;

/**
 * Null and state checks that throw with the name of what was missing, the string helpers of the same
 * generated code, and a small result record (kind, status, code, repair flag) that the payment code passes on.
 */
public class Assert {

    public final int kind;
    public int status;
    public int code;
    public int repairFlag;

    public Assert() {
        this(0);
    }

    public Assert(int kind) {
        this.kind = kind;
    }

    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }

    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkArgument(Object value, String name) {
        checkNotNullParameter(value, name);
    }

    /** The value of an expression that must not be null. */
    public static void checkValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void checkState(Object value, String expression) {
        if (value == null) {
            throw new IllegalStateException(expression + " must not be null");
        }
    }

    public static void throwUninitializedProperty(String name) {
        throw new IllegalStateException("lateinit property " + name + " has not been initialized");
    }

    public static void throwUninitialized(String name) {
        throwUninitializedProperty(name);
    }

    public static String concat(String text, Object value) {
        return text + value;
    }

    public static void log(Throwable error, String message) {
        Log.w("Assert", message, error);
    }
}
