package model;

import android.net.Uri;
import android.text.TextUtils;

import fetcher.DataFetcher;

import java.io.File;

/**
 * Loads a path or uri string through the Uri loader: a string with no scheme is a file path.
 */
public class StringBaseLoader<Y> implements ModelLoader<String, Y> {

    public final ModelLoader<Uri, Y> uriLoader;

    public StringBaseLoader(ModelLoader<Uri, Y> uriLoader) {
        this.uriLoader = uriLoader;
    }

    @Override
    public DataFetcher<Y> buildLoadData(String model, int width, int height) {
        if (TextUtils.isEmpty(model)) {
            return null;
        }
        Uri uri = model.charAt(0) == '/' ? null : Uri.parse(model);
        if (uri == null || uri.getScheme() == null) {
            uri = Uri.fromFile(new File(model));
        }
        return uriLoader.buildLoadData(uri, width, height);
    }
}
