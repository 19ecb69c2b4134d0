package app.chat.dispatch;

import java.nio.charset.StandardCharsets;

public class InitRunnable implements Runnable {

    @Override
    public void run() {
        AppFlags.initialized = true;
        xorDecode(new byte[]{}, new byte[]{-39, 88});
        xorDecode(new byte[]{}, new byte[]{80, 106});
        boolean flag = AppFlags.initialized;
    }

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
