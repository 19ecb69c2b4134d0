/*
 * Loads InputStreams for Integer resource-id models through ResourceBaseLoader, which receives the
 * context and a Uri-to-InputStream loader from the multi-factory.
 */
package media.loader;

import android.content.Context;
import android.net.Uri;

import model.ModelLoader;
import model.ModelLoaderFactory;
import model.MultiModelLoaderFactory;
import model.ResourceBaseLoader;

import java.io.InputStream;

public class ResourceIdLoader extends ResourceBaseLoader<InputStream> {
    public static class Factory implements ModelLoaderFactory<Integer, InputStream> {
        @Override
        public ModelLoader<Integer, InputStream> build(Context context, MultiModelLoaderFactory multiFactory) {
            // The Factory keeps no state. Each build pairs the given context with a Uri loader
            // taken from the multi-factory.
            return new ResourceIdLoader(context, multiFactory.build(Uri.class, InputStream.class));
        }

        @Override
        public void teardown() {
        }
    }

    public ResourceIdLoader(Context context, ModelLoader<Uri, InputStream> uriLoader) {
        super(context, uriLoader);
    }
}
