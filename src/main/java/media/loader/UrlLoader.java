/*
 * Loads InputStreams for java.net.URL models through UrlBaseLoader, which receives a
 * UrlModel-to-InputStream loader that the Factory takes from the multi-factory.
 */
package media.loader;

import android.content.Context;

import model.ModelLoader;
import model.ModelLoaderFactory;
import model.MultiModelLoaderFactory;
import model.UrlBaseLoader;
import model.UrlModel;

import java.io.InputStream;
import java.net.URL;

public class UrlLoader extends UrlBaseLoader<InputStream> {
    public static class Factory implements ModelLoaderFactory<URL, InputStream> {
        @Override
        public ModelLoader<URL, InputStream> build(Context context, MultiModelLoaderFactory multiFactory) {
            // Each build looks up the UrlModel loader afresh. The Factory holds no state, and
            // teardown has nothing to release.
            return new UrlLoader(multiFactory.build(UrlModel.class, InputStream.class));
        }

        @Override
        public void teardown() {
        }
    }

    public UrlLoader(ModelLoader<UrlModel, InputStream> urlLoader) {
        super(urlLoader);
    }
}
