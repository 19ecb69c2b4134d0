package model;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;

/**
 * Remembers the value built for a model at a size, up to maxSize entries, dropping the least
 * recently used first. Lookup keys come from a shared pool and go back to it after a lookup.
 */
public class ModelCache<A, B> {
    public final Lru<CacheKey, B> cache;

    public ModelCache(long maxSize) {
        this.cache = new Lru<>(maxSize);
    }

    public static final class Lru<K, V> {
        public final long maxSize;
        public final LinkedHashMap<K, V> cache = new LinkedHashMap<>(100, 0.75f, true);

        public Lru(long maxSize) {
            this.maxSize = maxSize;
        }

        public synchronized V put(K key, V value) {
            V previous = cache.put(key, value);
            while (cache.size() > maxSize) {
                Map.Entry<K, V> eldest = cache.entrySet().iterator().next();
                cache.remove(eldest.getKey());
            }
            return previous;
        }
    }

    public static final class CacheKey {
        public static final Queue<CacheKey> pool = new ArrayDeque<>(0);

        public Object model;
        public int width;
        public int height;

        public static CacheKey of(Object model, int width, int height) {
            CacheKey key;
            synchronized (pool) {
                key = pool.poll();
            }
            if (key == null) {
                key = new CacheKey();
            }
            key.model = model;
            key.width = width;
            key.height = height;
            return key;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof CacheKey)) {
                return false;
            }
            CacheKey other = (CacheKey) o;
            return width == other.width && height == other.height
                    && (model == null ? other.model == null : model.equals(other.model));
        }

        @Override
        public int hashCode() {
            return ((height * 31) + width) * 31 + (model == null ? 0 : model.hashCode());
        }
    }
}
