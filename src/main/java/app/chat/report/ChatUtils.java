package app.chat.report;

import codec.DecoderHolder;

import java.util.HashMap;

public final class ChatUtils {

    private ChatUtils() {
    }

    /** Puts value + suffix under key. */
    public static void putWithSuffix(String value, String suffix, HashMap<String, String> map, String key) {
        map.put(key, value + suffix);
    }

    /** The prefix of a user's page URL (a hidden string). */
    public static String getUserUrlV1() {
        return DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
    }
}
