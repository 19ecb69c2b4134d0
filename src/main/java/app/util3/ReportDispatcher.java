/*
 * Routes report events to listeners registered under single-bit flags. register keeps one listener
 * per flag in a concurrent map, replacing any earlier one. dispatch tests each of the four bits in
 * the given flag and calls the listener stored for every bit that is set.
 */
package app.util3;

import android.os.Bundle;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReportDispatcher {

    static {
        byte[] data = {};
        byte[] key = {-34, -112};
        // XOR the bytes with the repeating key; the result is not kept
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    /**
     * Only these four bits are examined, so bits above 8 in a dispatched flag are ignored.
     */
    public static final int[] flags = new int[]{
            1,
            2,
            4,
            8,
    };

    /**
     * ConcurrentHashMap lets register run while dispatch reads it, and rejects a null listener
     * with NullPointerException.
     */
    public static Map<Integer, Listener> listeners = new ConcurrentHashMap<>();


    /**
     * A listener stored under a value that is not one of the four bits is kept but never called by
     * dispatch.
     */
    public static void register(int flag, Listener listener) {
        listeners.put(flag, listener);
    }


    public static void dispatch(int flag, String className, Map<String, Object> stats, Bundle args) {
        if (listeners.size() == 0) {
            return;
        }
        for (int i = 0; i < flags.length; i++) {
            int key = flags[i];
            // Example: flag 5 has bits 1 and 4 set, so the listeners under 1 and then 4 run; a
            // flag of 0 calls none.
            if ((flag & key) > 0) {
                Listener listener = listeners.get(key);
                if (listener != null) {
                    listener.onReport(className, stats, args);
                }
            }
        }
    }


    public interface Listener {

        void onReport(String className, Map<String, Object> stats, Bundle args);
    }
}
