/*
 * NanoHTTPD-based server kept as one lazily created instance. It is constructed for port 0 and
 * carries a thread-safe attribute map and a public listener slot. Its static block runs a
 * repeating-key XOR helper when the class loads.
 */
package ox;

import fi.iki.elonen.NanoHTTPD;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentHashMap;

public class LocalHttpServer extends NanoHTTPD {

    public static final int DEFAULT_PORT = 0;
    public LocalHttpServer.ServerListener listener;
    /**
     * A concurrent map lets several threads read and write attributes without external locking.
     */
    public final ConcurrentHashMap<String, Object> attributes = new ConcurrentHashMap<>();

    static {
        xorDecode(new byte[]{}, new byte[]{56, 16}, 3);
        xorDecode(new byte[]{}, new byte[]{-110, -101}, 11);
    }

    // Interface callback

    public interface ServerListener {

    }

    // Singleton Pattern

    public static class InstanceHolder {
        /**
         * The holder idiom delays construction until INSTANCE is first read, and JVM class
         * initialization runs that creation exactly once, even under concurrent access.
         */
        public static final LocalHttpServer INSTANCE = new LocalHttpServer();
    }


    private LocalHttpServer() {
        super(DEFAULT_PORT);
    }

    // XORs the first count bytes of data with the repeating key and builds a UTF-8 string
    private static String xorDecode(byte[] data, byte[] key, int count) {
        // k wraps to 0 at the key length, so a 2-byte key XORs bytes 0, 1 and 2 with key[0],
        // key[1] and key[0]. The loop also stops at data.length when count is larger.
        for (int i = 0, k = 0; i < count && i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
