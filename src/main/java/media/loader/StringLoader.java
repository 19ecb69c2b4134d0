/*
 * Loads InputStreams for String models through StringBaseLoader, which is given a
 * Uri-to-InputStream loader that the Factory takes from the multi-factory.
 */
package media.loader;

import android.content.Context;
import android.net.Uri;

import model.ModelLoader;
import model.ModelLoaderFactory;
import model.MultiModelLoaderFactory;
import model.StringBaseLoader;

import java.io.InputStream;

public class StringLoader extends StringBaseLoader<InputStream> {
    public static class Factory implements ModelLoaderFactory<String, InputStream> {
        @Override
        public ModelLoader<String, InputStream> build(Context context, MultiModelLoaderFactory multiFactory) {
            // No context reaches the loader; only the Uri loader is passed on.
            return new StringLoader(multiFactory.build(Uri.class, InputStream.class));
        }

        @Override
        public void teardown() {
        }
    }

    public StringLoader(ModelLoader<Uri, InputStream> uriLoader) {
        super(uriLoader);
    }
}
