package media.loader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;

import fetcher.AssetFetcher;
import fetcher.DataFetcher;
import fetcher.FetcherAdapter;
import fetcher.LocalUriFetcher;
import model.ModelLoader;
import model.MultiModelLoaderFactory;
import model.UrlModel;

/** The image loaders: a string model is routed by its scheme, and equal urls share one cached model. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaLoaderTest {

    private Context context;
    private MultiModelLoaderFactory factory;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        final ModelLoader<UrlModel, InputStream> urlLoader = new CachedStreamLoader.Factory().build(context, null);
        factory = new MultiModelLoaderFactory() {
            @Override
            @SuppressWarnings("unchecked")
            public <T, Y> ModelLoader<T, Y> build(Class<T> modelClass, Class<Y> dataClass) {
                if (modelClass == UrlModel.class) {
                    return (ModelLoader<T, Y>) urlLoader;
                }
                if (modelClass == Uri.class) {
                    return (ModelLoader<T, Y>) new AssetUriLoader.Factory().build(context, this);
                }
                return null;
            }
        };
    }

    @Test
    public void stringModelIsRoutedByScheme() {
        ModelLoader<String, InputStream> loader = new StringLoader.Factory().build(context, factory);
        assertTrue(loader.buildLoadData("file:///android_asset/pic.png", 0, 0) instanceof AssetFetcher);
        assertTrue(loader.buildLoadData("/data/pic.png", 0, 0) instanceof LocalUriFetcher);
        DataFetcher<InputStream> remote = loader.buildLoadData("https://example.invalid/pic.png", 0, 0);
        assertEquals("https://example.invalid/pic.png", ((FetcherAdapter) remote).url.url);
        assertNull(loader.buildLoadData("", 0, 0));
    }

    @Test
    public void equalUrlsShareTheFirstCachedModel() {
        ModelLoader<UrlModel, InputStream> loader = new CachedStreamLoader.Factory().build(context, null);
        UrlModel first = new UrlModel("https://example.invalid/a");
        loader.buildLoadData(first, 0, 0);
        FetcherAdapter again = (FetcherAdapter) loader.buildLoadData(new UrlModel("https://example.invalid/a"), 0, 0);
        assertSame(first, again.url);
    }

    @Test
    public void bytesComeBackAsTheyWere() throws Exception {
        byte[] bytes = {1, 2, 3};
        DataFetcher<InputStream> fetcher = new ByteArrayLoader.Factory().build(context, null).buildLoadData(bytes, 0, 0);
        InputStream in = fetcher.loadData();
        byte[] read = new byte[3];
        assertEquals(3, in.read(read));
        assertArrayEquals(bytes, read);
        fetcher.cleanup();
    }
}
