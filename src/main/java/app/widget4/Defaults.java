/*
 * Exposes DEFAULT_VALUE, which is 0 once the class has loaded; the static initializer also runs a
 * short XOR loop.
 */
package app.widget4;

import java.nio.charset.StandardCharsets;

public class Defaults {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        // XOR-decodes a string whose value is not kept.
        byte[] data = {39, -93};
        byte[] mask = {117, -22};
        // data and mask are both two bytes long, so k equals i on every pass and the reset to 0 is
        // never reached.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            data[i] ^= mask[k];
        }
        new String(data, StandardCharsets.UTF_8);
    }
}
