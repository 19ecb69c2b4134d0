/*
 * Probe whose enabled flag, set at construction, is what isEnabled reports. The queue worker
 * connects only when that flag is true, and otherwise reports false without opening a socket.
 */
package net.alvalix;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class EnabledProbe extends ConnectProbe {

    public boolean enabled = false;

    // Decodes a string whose value is never used.
    static {
        byte[] bytes = {-70, 10, -70, 83, -86, 18, -94, 26, -95, 24, -29, 30, -94, 16};
        byte[] key = {-51, 125};
        int length = bytes.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // Repeating-key XOR: each byte is XORed with key[k], and k wraps to 0 after the last key
        // byte.
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bytes[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bytes, charset);
    }

    public EnabledProbe(Exception e, String host, int port, int timeoutMs, boolean enabled) {
        this.host = host;
        this.port = port;
        this.timeoutMs = timeoutMs;
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

}
