package fetcher;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens one asset file as a stream.
 */
public class AssetFetcher implements DataFetcher<InputStream> {

    public final AssetManager assets;
    public final String path;
    private InputStream stream;

    public AssetFetcher(AssetManager assets, String path) {
        this.assets = assets;
        this.path = path;
    }

    @Override
    public InputStream loadData() throws IOException {
        stream = assets.open(path);
        return stream;
    }

    @Override
    public void cleanup() {
        StreamCloser.close(stream);
        stream = null;
    }
}
