/*
 * Source of text returned as one string; reading may throw IOException.
 */
package cloud.melsatia;

import java.io.IOException;

public interface TextReader {
    String readString() throws IOException;
}
