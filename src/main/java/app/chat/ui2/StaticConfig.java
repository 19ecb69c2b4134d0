/*
 * Holds DEFAULT_MODE, fixed at 0. The static initializer also runs three decodes on the shared
 * StringDecoder when the class is first loaded and keeps none of the results.
 */
package app.chat.ui2;

import codec.StringDecoder;

import codec.DecoderHolder;

public class StaticConfig {
    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
        byte[] buf0 = {};
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(buf0, new byte[]{});
        decoder.decode(new byte[]{},
                new byte[]{});
        decoder.decode(new byte[]{},
                new byte[]{});
    }
}
