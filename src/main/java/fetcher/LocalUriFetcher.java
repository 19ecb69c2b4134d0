package fetcher;

import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Opens a local (file, content or resource) uri through the content resolver.
 */
public class LocalUriFetcher implements DataFetcher<InputStream> {

    public final Context context;
    public final Uri uri;
    private InputStream stream;

    public LocalUriFetcher(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public InputStream loadData() throws FileNotFoundException {
        stream = context.getContentResolver().openInputStream(uri);
        if (stream == null) {
            throw new FileNotFoundException(String.valueOf(uri));
        }
        return stream;
    }

    @Override
    public void cleanup() {
        StreamCloser.close(stream);
        stream = null;
    }
}
