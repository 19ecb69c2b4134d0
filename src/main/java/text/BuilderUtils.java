package text;

import codec.StringDecoder;

/**
 * String building helpers: each appends its parts and returns the whole builder's text.
 */
public class BuilderUtils {

    /** Ends a description: the last value and its closing character. */
    public static String appendAndBuild(StringBuilder builder, Object value, char end) {
        return builder.append(value).append(end).toString();
    }

    public static String appendDecoded(StringDecoder decoder, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return builder.append(decoder.decode(data, key)).append(value).toString();
    }
}
