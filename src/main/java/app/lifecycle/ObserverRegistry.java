/*
 * Keeps listeners in a map keyed by ids that register hands out, and ties each entry to a
 * LifecycleOwner. It does this by adding an ObserverCleaner that removes the entry when that owner
 * is destroyed. A shared instance is available through SingletonHolder.
 */
package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import common.RegistryConfig;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ObserverRegistry {
    static final int INVALID_ID =  -1;
    public static final int INITIAL_ID;

    public Map<Integer, LifecycleListener> observers;
    public AtomicInteger nextId;

    static {
        INITIAL_ID = 0;
        // XOR-decode with a repeating key; the result is not kept
        byte[] bytes = {};
        byte[] key = {-72, 63};
        int length = bytes.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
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

    public ObserverRegistry(RegistryConfig config) {
        new LinkedList<>();
        observers = new HashMap<>();
        nextId = new AtomicInteger(0);
    }

    public int register(LifecycleOwner lifecycleOwner, LifecycleListener observer) {
        // A null owner, or one already DESTROYED, gets INVALID_ID and nothing is stored. A
        // destroyed lifecycle would not later send the ON_DESTROY event that removes the entry.
        if (lifecycleOwner == null) {
            return INVALID_ID;
        }
        Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return INVALID_ID;
        }
        // nextId starts at 0 and incrementAndGet returns the new value, so the first id is 1 and
        // valid ids never equal INVALID_ID.
        int id = nextId.incrementAndGet();
        observers.put(id, observer);
        ObserverCleaner cleaner = new ObserverCleaner(this, id);
        lifecycle.addObserver(cleaner);
        return id;
    }

    public static class SingletonHolder {
        /**
         * Holder idiom: INSTANCE is built the first time SingletonHolder is accessed, with a null
         * config.
         */
        public static final ObserverRegistry INSTANCE = new ObserverRegistry(null);
    }
}
