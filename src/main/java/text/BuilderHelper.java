package text;

import codec.StringDecoder;

/**
 * String building helpers: each appends its parts and returns the whole builder's text.
 */
public class BuilderHelper {

    public static String appendInt(StringBuilder builder, String text, int value) {
        return builder.append(text).append(value).toString();
    }

    public static String appendAndBuild(StringBuilder builder, String text, Object value) {
        return builder.append(text).append(value).toString();
    }

    public static String appendDecoded(StringDecoder decoder, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return builder.append(decoder.decode(data, key)).append(value).toString();
    }
}
