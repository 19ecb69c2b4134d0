/*
 * Builds InputStream loaders for Uri models on top of AssetBaseLoader. The Factory passes in a
 * UrlModel-to-InputStream loader taken from the multi-factory. The two overrides supply the
 * fetchers AssetBaseLoader asks for: one reads a named asset, the other reads a local Uri through
 * the context.
 */
package media.loader;

import android.content.Context;
import android.net.Uri;

import fetcher.AssetFetcher;
import fetcher.DataFetcher;
import fetcher.LocalUriFetcher;
import model.AssetBaseLoader;
import model.ModelLoader;
import model.ModelLoaderFactory;
import model.MultiModelLoaderFactory;
import model.UrlModel;

import java.io.InputStream;

public class AssetUriLoader extends AssetBaseLoader<InputStream> {
    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {
        @Override
        public ModelLoader<Uri, InputStream> build(Context context, MultiModelLoaderFactory multiFactory) {
            return new AssetUriLoader(context, multiFactory.build(UrlModel.class, InputStream.class));
        }

        @Override
        public void teardown() {
        }
    }

    public AssetUriLoader(Context context, ModelLoader<UrlModel, InputStream> urlLoader) {
        super(context, urlLoader);
    }

    @Override
    public DataFetcher<InputStream> buildAssetFetcher(Context context, String assetPath) {
        // Assets are opened through the application context's AssetManager, whatever context was
        // passed in.
        return new AssetFetcher(context.getApplicationContext().getAssets(), assetPath);
    }

    @Override
    public DataFetcher<InputStream> buildUriFetcher(Context context, Uri uri) {
        return new LocalUriFetcher(context, uri);
    }
}
