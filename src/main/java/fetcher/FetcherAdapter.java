package fetcher;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import model.UrlModel;

/**
 * Fetches a url's body as a stream over HTTP; a response other than 2xx fails.
 */
public class FetcherAdapter implements DataFetcher<InputStream> {

    private static final int TIMEOUT_MS = 2500;

    public final UrlModel url;
    private HttpURLConnection connection;
    private InputStream stream;

    public FetcherAdapter(UrlModel url) {
        this.url = url;
    }

    @Override
    public InputStream loadData() throws IOException {
        connection = (HttpURLConnection) url.toURL().openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setUseCaches(false);
        int code = connection.getResponseCode();
        if (code / 100 != 2) {
            throw new IOException("HTTP " + code + " for " + url);
        }
        stream = connection.getInputStream();
        return stream;
    }

    @Override
    public void cleanup() {
        StreamCloser.close(stream);
        stream = null;
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }
}
