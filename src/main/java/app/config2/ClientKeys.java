/*
 * Builds two public key strings once, when the class loads: each is a prefix from DeviceInfo
 * joined to a string decoded by the shared DecoderHolder.decoder.
 */
package app.config2;

import codec.DecoderHolder;
import codec.StringDecoder;

import app.sync.DeviceInfo;

public class ClientKeys {

    public static final String firstKey;
    public static final String secondKey;

    static {
        byte[] data = {};
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(data, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{},
                new byte[]{});
        decoder.decode(new byte[]{},
                new byte[]{});
        decoder.decode(new byte[]{},
                new byte[]{});
        decoder.decode(new byte[]{},
                new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        // Both keys are fixed during class initialization, so an exception from DeviceInfo or the
        // decoder here surfaces as a class initialization error rather than at a later read.
        firstKey = DeviceInfo.getFirstKeyPrefix()
                + decoder.decode(new byte[]{},
                new byte[]{});
        secondKey = DeviceInfo.getSecondKeyPrefix()
        + decoder.decode(new byte[]{},
                new byte[]{});
    }

}
