/*
 * Loads InputStreams for File models by delegating to a Uri-to-InputStream loader, which the
 * Factory takes from the multi-factory and UriModelLoader holds.
 */
package media.loader;

import android.content.Context;
import android.net.Uri;

import model.ModelLoader;
import model.ModelLoaderFactory;
import model.MultiModelLoaderFactory;
import model.UriModelLoader;

import java.io.File;
import java.io.InputStream;

public class FileLoader extends UriModelLoader<InputStream> {
    public static class Factory implements ModelLoaderFactory<File, InputStream> {
        @Override
        public ModelLoader<File, InputStream> build(Context context, MultiModelLoaderFactory multiFactory) {
            // Each build asks the multi-factory for the Uri loader again, so this loader uses
            // whatever Uri handling is registered there.
            return new FileLoader(multiFactory.build(Uri.class, InputStream.class));
        }

        @Override
        public void teardown() {
        }
    }

    public FileLoader(ModelLoader<Uri, InputStream> uriLoader) {
        super(uriLoader);
    }
}
