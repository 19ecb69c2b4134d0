/*
 * Maps UrlModel requests to FetcherAdapter instances, first passing each model through a
 * ModelCache so that a model equal to one seen before is replaced by the first instance stored.
 * The Factory owns one cache, built with 500, and hands it to every loader it builds, so all of
 * them share lookups.
 */
package media.loader;

import android.content.Context;

import fetcher.DataFetcher;
import fetcher.FetcherAdapter;
import model.ModelCache;
import model.ModelLoader;
import model.ModelLoaderFactory;
import model.MultiModelLoaderFactory;
import model.UrlModel;

import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Objects;

public class CachedStreamLoader implements ModelLoader {
    public final ModelCache<UrlModel, UrlModel> cache;

    public static class Factory implements ModelLoaderFactory<UrlModel, InputStream> {
        public final ModelCache<UrlModel, UrlModel> cache = new ModelCache<>(500);

        @Override
        public ModelLoader<UrlModel, InputStream> build(Context context, MultiModelLoaderFactory multiFactory) {
            return new CachedStreamLoader(this.cache);
        }

        @Override
        public void teardown() {
        }
    }

    public CachedStreamLoader(ModelCache<UrlModel, UrlModel> modelCache) {
        this.cache = modelCache;
    }

    @Override
    public DataFetcher buildLoadData(Object model, int width, int height) {
        UrlModel urlModel = (UrlModel)model;
        ModelCache<UrlModel, UrlModel> cache = this.cache;
        if (cache != null) {
            ModelCache.CacheKey key = ModelCache.CacheKey.of(urlModel, 0, 0);
            UrlModel cachedUrl = (UrlModel)cache.cache.cache.get(key);
            // Hand the lookup key back to the shared pool
            ((ArrayDeque) ModelCache.CacheKey.pool).offer(key);
            // A hit swaps in the stored instance. A miss stores this model as the instance that
            // later equal requests will get.
            if (cachedUrl != null) {
                urlModel = cachedUrl;
            } else {
                ModelCache<UrlModel, UrlModel> cache2 = this.cache;
                Objects.requireNonNull(cache2);
                // A fresh key is made for the insert because the lookup key has already gone back
                // to the pool.
                ModelCache.CacheKey key2 = ModelCache.CacheKey.of(urlModel, 0, 0);
                cache2.cache.put(key2, urlModel);
            }
        }
        return new FetcherAdapter(urlModel);
    }
}
