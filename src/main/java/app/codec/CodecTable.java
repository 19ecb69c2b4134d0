/*
 * Runs a fixed series of decode calls on the shared decoder once, when the class is first loaded
 * and before any instance exists, and gives each instance its own empty map from String to Config.
 */
package app.codec;

import codec.DecoderHolder;

import codec.CrashPreferences;

import java.util.HashMap;

public class CodecTable {
    public HashMap<String, Config> table;

    static {
        // The return value of each call is discarded, so this block's only effect is whatever the
        // decoder itself does while decoding.
        CrashPreferences decoder = DecoderHolder.decoder;
        decoder.decode(new byte[]{}, new byte[]{-25, 95});
        decoder.decode(new byte[]{116}, new byte[]{});
        decoder.decode(new byte[]{-21}, new byte[]{});
        decoder.decode(new byte[]{10}, new byte[]{});
        decoder.decode(new byte[]{-60}, new byte[]{});
        decoder.decode(new byte[]{-5}, new byte[]{-50, 44});
        decoder.decode(new byte[]{-22}, new byte[]{-36, 19});
        decoder.decode(new byte[]{78}, new byte[]{});
        decoder.decode(new byte[]{65}, new byte[]{});
        decoder.decode(new byte[]{94}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{33, 55});
        decoder.decode(new byte[]{-121, -51}, new byte[]{-74, -4});
    }

    public CodecTable() {
        table = new HashMap<>();
        System.currentTimeMillis();
    }
}
