/*
 * Runs a fixed series of fourteen decode calls through the decoder held in DecoderHolder each time
 * an instance is built; no result is stored, so any effect comes from decode itself.
 */
package app.registry;

import codec.StringDecoder;
import codec.DecoderHolder;

public class DefaultsLoader {
    // Decodes the default entries; the results are not kept.
    public DefaultsLoader() {
        byte[] first = {};
        // The decoder is read once from the static holder field and reused for every call below;
        // if that field is null, the first call throws a NullPointerException.
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(first, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
    }
}
