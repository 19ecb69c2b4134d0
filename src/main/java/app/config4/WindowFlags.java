/*
 * Exposes a fixed set of integer flag values built through ErrorReporter.setOfVarargs; the static
 * block builds a similar set, lacking 32, whose result is not kept.
 */
package app.config4;

import app.crypto.ErrorReporter;

import java.util.Set;

public class WindowFlags {
    public static final Set<Integer> windowFlags = (Set) ErrorReporter.setOfVarargs((Object[]) new Integer[]{4, 8, 536870912, 16, 32, 64,
            128, 524288, 1024, 2048, 65536, 131072, 2097152, 4194304, 8388608, 1073741824, 134217728});

    static {
        ErrorReporter.setOfVarargs((Object[]) new Integer[]{4, 8, 536870912, 16, 64, 128, 524288, 1024, 2048, 65536, 131072,
                2097152, 4194304, 8388608, 1073741824, 134217728});
    }
}
