package app.transform;

import java.io.OutputStream;

/**
 * Writes a decoded resource to a stream, for the disk cache.
 */
public interface ResourceEncoder {

    boolean encode(Object data, OutputStream stream);

    String getId();
}
