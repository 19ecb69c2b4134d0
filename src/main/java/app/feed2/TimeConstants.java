/*
 * Holds two mutable static timing values set once at class load, delayMillis 1000 and maxSeconds
 * 60.0. Any code can overwrite them afterward.
 */
package app.feed2;

import java.nio.charset.StandardCharsets;

public class TimeConstants {
    public static int delayMillis;
    public static float maxSeconds;

    static {
        byte[] b = {};
        byte[] a = {9, 15};
        for (int i = 0, k = 0; i < b.length; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            b[i] ^= a[k];
        }
        new String(b, StandardCharsets.UTF_8);
        delayMillis = 1000;
        maxSeconds = 60.0f;
    }
}
