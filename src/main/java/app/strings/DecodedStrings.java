/*
 * Holds one shared StringDecoder and forwards decode calls to it.
 */
package app.strings;

import codec.StringDecoder;

public final class DecodedStrings {

    public static final StringDecoder decoder = new StringDecoder();

    public static String decode(byte[] encoded, byte[] key) {
        return decoder.decode(encoded, key);
    }
}
