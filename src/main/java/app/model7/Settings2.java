/*
 * Holds a timeoutMs setting that defaults to 200 and a constant MAX_COUNT that the static
 * initializer fixes at 0.
 */
package app.model7;

import java.nio.charset.StandardCharsets;

public class Settings2 {

    public int timeoutMs = 200;
    public static final int MAX_COUNT;

    static {
        // MAX_COUNT is a blank final, so this block must assign it exactly once.
        MAX_COUNT = 0;
        // decoded once at class load; the result is not kept
        byte[] unused = {};
        byte[] mask = {47, 123};
        for (int i = 0, j = 0; i < unused.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            unused[i] ^= mask[j];
        }
        new String(unused, StandardCharsets.UTF_8);
    }

}
