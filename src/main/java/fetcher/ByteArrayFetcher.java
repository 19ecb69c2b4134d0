package fetcher;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Hands out bytes already in memory as a stream; id names them.
 */
public class ByteArrayFetcher implements DataFetcher<InputStream> {

    public final byte[] bytes;
    public final String id;

    public ByteArrayFetcher(byte[] bytes, String id) {
        this.bytes = bytes;
        this.id = id;
    }

    @Override
    public InputStream loadData() {
        return new ByteArrayInputStream(bytes);
    }

    @Override
    public void cleanup() {
    }
}
