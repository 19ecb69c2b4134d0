package app.chat.dispatch;

import java.nio.charset.StandardCharsets;

public class AppFlags {
    public static final String label = xorDecode(new byte[]{54, -60}, new byte[]{98, -125});
    public static boolean initialized = true;

    /** XORs the data in place with the repeating key and reads it as UTF-8. */
    private static String xorDecode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
