package model;

import android.content.Context;

/**
 * Builds the loader of one model type; multiFactory hands it the loaders of other model types that
 * it builds on.
 */
public interface ModelLoaderFactory<T, Y> {

    ModelLoader<T, Y> build(Context context, MultiModelLoaderFactory multiFactory);

    void teardown();
}
