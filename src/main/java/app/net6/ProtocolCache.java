/*
 * Holds one process-wide map from string keys to OkHttp Protocol values. The map is a
 * ConcurrentHashMap, so it can be read and written from several threads without outside locking.
 */
package app.net6;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Protocol;

/**
 * Lazily created singleton holding a shared map of network protocols.
 */
public final class ProtocolCache {

    public static ProtocolCache sInstance;

    public final Map<String, Protocol> protocols = new ConcurrentHashMap<>();

    /**
     * Double-checked creation: the second null test inside the lock stops two racing threads from
     * each building an instance.
     */
    public static ProtocolCache getInstance() {
        if (sInstance == null) {
            synchronized (ProtocolCache.class) {
                if (sInstance == null) {
                    sInstance = new ProtocolCache();
                }
            }
        }
        return sInstance;
    }

}
