package app.util3;

import app.config2.RemoteConfig;
import codec.DecoderHolder;

/**
 * The remote config section of the live room's features (DEFAULT_KEY) and of the support page (baseKey);
 * load() reads the section's switches once.
 */
public class ConfigStrings {

    public static final String DEFAULT_KEY = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String baseKey = DecoderHolder.decode(new byte[]{}, new byte[]{});

    /** Whether the PK features are on; read by load(). */
    public static boolean pkEnabled = true;

    public static void load() {
        pkEnabled = RemoteConfig.getInt(DEFAULT_KEY, DecoderHolder.decode(new byte[]{}, new byte[]{}), 1) == 1;
    }
}
