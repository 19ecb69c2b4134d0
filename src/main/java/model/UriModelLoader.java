package model;

import android.net.Uri;

import fetcher.DataFetcher;

import java.io.File;

/**
 * Loads a File through the Uri loader.
 */
public class UriModelLoader<Y> implements ModelLoader<File, Y> {

    public final ModelLoader<Uri, Y> uriLoader;

    public UriModelLoader(ModelLoader<Uri, Y> uriLoader) {
        this.uriLoader = uriLoader;
    }

    @Override
    public DataFetcher<Y> buildLoadData(File model, int width, int height) {
        return uriLoader.buildLoadData(Uri.fromFile(model), width, height);
    }
}
