package fetcher;

import java.io.Closeable;
import java.io.IOException;

final class StreamCloser {

    private StreamCloser() {
    }

    static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
