package model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** The url cache of the image loaders: keys by model and size, pooled keys, least recently used dropped first. */
public class ModelCacheTest {

    @Test
    public void keysMatchByModelAndSize() {
        ModelCache.CacheKey a = ModelCache.CacheKey.of(new UrlModel("u"), 0, 0);
        ModelCache.CacheKey b = ModelCache.CacheKey.of(new UrlModel("u"), 0, 0);
        ModelCache.CacheKey c = ModelCache.CacheKey.of(new UrlModel("u"), 1, 0);
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, c);
    }

    @Test
    public void keyGivenBackIsReused() {
        ModelCache.CacheKey key = ModelCache.CacheKey.of("x", 1, 1);
        ModelCache.CacheKey.pool.offer(key);
        ModelCache.CacheKey again = ModelCache.CacheKey.of("y", 2, 2);
        assertSame(key, again);
        assertEquals("y", again.model);
        assertEquals(2, again.width);
    }

    @Test
    public void dropsLeastRecentlyUsedBeyondSize() {
        ModelCache<UrlModel, UrlModel> cache = new ModelCache<>(2);
        UrlModel first = new UrlModel("1");
        UrlModel second = new UrlModel("2");
        cache.cache.put(ModelCache.CacheKey.of(first, 0, 0), first);
        cache.cache.put(ModelCache.CacheKey.of(second, 0, 0), second);
        cache.cache.cache.get(ModelCache.CacheKey.of(first, 0, 0));
        cache.cache.put(ModelCache.CacheKey.of(new UrlModel("3"), 0, 0), new UrlModel("3"));

        assertEquals(first, cache.cache.cache.get(ModelCache.CacheKey.of(new UrlModel("1"), 0, 0)));
        assertNull(cache.cache.cache.get(ModelCache.CacheKey.of(new UrlModel("2"), 0, 0)));
    }
}
