package model;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import fetcher.DataFetcher;

/**
 * Loads a Uri: an asset (file:///android_asset/...) through buildAssetFetcher, a local file, content
 * or resource uri through buildUriFetcher, and any other uri through the url loader.
 */
public abstract class AssetBaseLoader<Y> implements ModelLoader<Uri, Y> {

    private static final String ASSET_PREFIX = "/android_asset/";

    public final Context context;
    public final ModelLoader<UrlModel, Y> urlLoader;

    public AssetBaseLoader(Context context, ModelLoader<UrlModel, Y> urlLoader) {
        this.context = context;
        this.urlLoader = urlLoader;
    }

    public abstract DataFetcher<Y> buildAssetFetcher(Context context, String assetPath);

    public abstract DataFetcher<Y> buildUriFetcher(Context context, Uri uri);

    @Override
    public DataFetcher<Y> buildLoadData(Uri model, int width, int height) {
        String scheme = model.getScheme();
        String path = model.getPath();
        if (ContentResolver.SCHEME_FILE.equals(scheme) && path != null && path.startsWith(ASSET_PREFIX)) {
            return buildAssetFetcher(context, path.substring(ASSET_PREFIX.length()));
        }
        if (ContentResolver.SCHEME_FILE.equals(scheme) || ContentResolver.SCHEME_CONTENT.equals(scheme)
                || ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            return buildUriFetcher(context, model);
        }
        if (urlLoader == null) {
            return null;
        }
        return urlLoader.buildLoadData(new UrlModel(model.toString()), width, height);
    }
}
