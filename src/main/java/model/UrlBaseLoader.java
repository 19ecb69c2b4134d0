package model;

import fetcher.DataFetcher;

import java.net.URL;

/**
 * Loads a URL through the UrlModel loader.
 */
public class UrlBaseLoader<Y> implements ModelLoader<URL, Y> {

    public final ModelLoader<UrlModel, Y> urlLoader;

    public UrlBaseLoader(ModelLoader<UrlModel, Y> urlLoader) {
        this.urlLoader = urlLoader;
    }

    @Override
    public DataFetcher<Y> buildLoadData(URL model, int width, int height) {
        return urlLoader.buildLoadData(new UrlModel(model.toString()), width, height);
    }
}
