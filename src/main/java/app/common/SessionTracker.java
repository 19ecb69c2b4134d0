/*
 * Lazily creates one SessionTracker on the first getInstance call; logEvent builds a string by XOR
 * with a repeating two-byte key and keeps nothing.
 */
package app.common;

import java.nio.charset.StandardCharsets;

public class SessionTracker {

    public static SessionTracker instance = null;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static SessionTracker getInstance() {
        if (null == instance) {
            instance = new SessionTracker();
        }
        return instance;
    }

    public SessionTracker() {
        long startTime = System.currentTimeMillis() / 1000;
    }

    public void logEvent(String name) {
        // XOR-decodes a string whose result is not used
        byte[] payload = {};
        byte[] key = {40, 35};
        for (int i = 0, k = 0; i < payload.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            payload[i] ^= key[k];
        }
        new String(payload, StandardCharsets.UTF_8);
    }
}
