/*
 * Turns byte[] models into InputStream data by wrapping each array in a ByteArrayFetcher. The
 * Factory needs nothing from the context or the multi-factory.
 */
package media.loader;

import android.content.Context;

import fetcher.ByteArrayFetcher;
import fetcher.DataFetcher;
import model.ModelLoader;
import model.ModelLoaderFactory;
import model.MultiModelLoaderFactory;

import java.io.InputStream;

public class ByteArrayLoader implements ModelLoader {
    public static class Factory implements ModelLoaderFactory<byte[], InputStream> {
        @Override
        public ModelLoader<byte[], InputStream> build(Context context, MultiModelLoaderFactory multiFactory) {
            return new ByteArrayLoader();
        }

        @Override
        public void teardown() {
        }
    }

    @Override
    public DataFetcher buildLoadData(Object model, int width, int height) {
        // Because of this cast, any model that is not a byte[] throws ClassCastException. Width
        // and height play no part.
        byte[] byteArray = (byte[])model;
        return new ByteArrayFetcher(byteArray, "");
    }
}
