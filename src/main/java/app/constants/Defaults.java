/*
 * Holds a shared integer default.
 */
package app.constants;

import java.nio.charset.StandardCharsets;

public class Defaults {

    /**
     * The static initializer assigns 0. As a blank final this is not a compile-time constant, so
     * other classes read it at run time and don't inline it.
     */
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        byte[] encoded = {};
        byte[] key = {88, -73};
        for (int i = 0; i < encoded.length; i++) {
            encoded[i] ^= key[i % key.length];
        }
        new String(encoded, StandardCharsets.UTF_8);
    }

}
