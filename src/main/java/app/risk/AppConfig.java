/*
 * Exposes one shared AppConfig through InstanceHolder, which class initialization creates on the
 * first access to InstanceHolder.INSTANCE, plus defaultFlags fixed at 0 and a mutable value
 * string.
 */
package app.risk;

import codec.StringDecoder;
import codec.DecoderHolder;

public class AppConfig {
    public static final int defaultFlags;
    public String value = "";

    static {
        defaultFlags = 0;
        // Decodes obfuscated data; the results are not used.
        byte[] data = {};
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(data, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
    }

    public static class InstanceHolder {
        public static final AppConfig INSTANCE = new AppConfig();
    }
}
