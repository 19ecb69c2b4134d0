package app.camera2;

import java.nio.charset.StandardCharsets;

public final class CameraConstants {

    public static final int defaultMode;

    static {
        defaultMode = 0;
        // XOR-decode the bytes in place; the result is not kept
        byte[] data = {};
        byte[] key = {26, 88};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        new String(data, StandardCharsets.UTF_8);
    }
}
