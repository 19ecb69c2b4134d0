/*
 * Exception helpers. propagate rethrows an Error directly, returns a RuntimeException unchanged
 * and wraps any other Throwable in a new RuntimeException; returning rather than throwing lets a
 * caller write throw propagate(t). PREALLOCATED is one shared Throwable built once when the class
 * loads.
 */
package app.util2;

import java.nio.charset.StandardCharsets;

public final class Throwables {

    public static RuntimeException propagate(Throwable throwable) {
        if (throwable instanceof Error) {
            throw (Error) throwable;
        }
        if (throwable instanceof RuntimeException) {
            return (RuntimeException) throwable;
        }
        return new RuntimeException(throwable);
    }

    public static final Throwable PREALLOCATED = new PreallocatedException();

    public static final class PreallocatedException extends Throwable {
        private static final long serialVersionUID = -4649703670690200604L;

        public PreallocatedException() {
            super(decodeMessage());
        }

        private static String decodeMessage() {
            byte[] m = new byte[]{};
            byte[] key = new byte[] { -23, 44 };
            for (int i = 0, j = 0; i < m.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                m[i] ^= key[j];
            }
            return new String(m, StandardCharsets.UTF_8);
        }

        // Skips capturing the stack trace.
        @Override
        public Throwable fillInStackTrace() {
            // Returning this without calling super leaves the stack trace empty and skips walking
            // the stack on construction.
            return this;
        }
    }
}
