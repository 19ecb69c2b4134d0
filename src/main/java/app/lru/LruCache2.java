package app.lru;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that drops its least recently used entries once it holds more than its size.
 */
public class LruCache2<K, V> {
    public final int maxSize;
    public final LinkedHashMap<K, V> map = new LinkedHashMap<>(100, 0.75f, true);

    public LruCache2(int maxSize) {
        this.maxSize = maxSize;
    }

    public synchronized V put(K key, V value) {
        V previous = map.put(key, value);
        while (map.size() > maxSize) {
            Map.Entry<K, V> eldest = map.entrySet().iterator().next();
            map.remove(eldest.getKey());
        }
        return previous;
    }
}
