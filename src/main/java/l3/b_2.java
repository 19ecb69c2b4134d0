package l3;

import kotlin.jvm.internal.Intrinsics;

/**
 * The app's null and equality checks, as the shrinker left them in one class (lost in
 * decompiling); the checks hand on to Kotlin's own.
 */
public class b_2 {
    public static boolean c(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /** A value that a call returned must not be null. */
    public static void d(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** A parameter must not be null. */
    public static void g(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    /** A parameter must not be null. */
    public static void h(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    /** Drops the frames of the given class from the top of the exception's stack trace. */
    public static Throwable n(Throwable throwable, String classNameToDrop) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int last = -1;
        for (int i = 0; i < stackTrace.length; i++) {
            if (classNameToDrop.equals(stackTrace[i].getClassName())) {
                last = i;
            }
        }
        StackTraceElement[] kept = new StackTraceElement[stackTrace.length - last - 1];
        System.arraycopy(stackTrace, last + 1, kept, 0, kept.length);
        throwable.setStackTrace(kept);
        return throwable;
    }
}
