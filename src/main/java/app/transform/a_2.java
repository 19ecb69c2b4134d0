package app.transform;

import java.io.OutputStream;

/**
 * Writes a source to a stream, for the disk cache.
 */
public interface a_2<T> {

    boolean encode(T data, OutputStream stream);

    String getId();
}
