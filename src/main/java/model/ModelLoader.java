package model;

import fetcher.DataFetcher;

/**
 * Turns a model (a url, a file, a resource id, ...) of type T into a fetcher of its data Y at the
 * given size.
 */
public interface ModelLoader<T, Y> {

    DataFetcher<Y> buildLoadData(T model, int width, int height);
}
