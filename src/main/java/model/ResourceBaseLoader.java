package model;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import fetcher.DataFetcher;

/**
 * Loads a resource id as its android.resource uri through the Uri loader; an unknown id loads nothing.
 */
public class ResourceBaseLoader<Y> implements ModelLoader<Integer, Y> {

    public final Context context;
    public final ModelLoader<Uri, Y> uriLoader;

    public ResourceBaseLoader(Context context, ModelLoader<Uri, Y> uriLoader) {
        this.context = context;
        this.uriLoader = uriLoader;
    }

    @Override
    public DataFetcher<Y> buildLoadData(Integer model, int width, int height) {
        Uri uri;
        try {
            Resources resources = context.getResources();
            uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                    + resources.getResourcePackageName(model) + '/'
                    + resources.getResourceTypeName(model) + '/'
                    + resources.getResourceEntryName(model));
        } catch (Resources.NotFoundException e) {
            return null;
        }
        return uriLoader.buildLoadData(uri, width, height);
    }
}
