package textutil;

import codec.StringDecoder;

/**
 * String building helpers of the IM and dialog code.
 */
public class StringBuilders {

    public static StringBuilder of(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder newBuilder(Object value) {
        return new StringBuilder(String.valueOf(value));
    }

    /** Appends the decoded text and the value, and returns the whole builder's text. */
    public static String appendDecoded(StringDecoder decoder, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return builder.append(decoder.decode(data, key)).append(value).toString();
    }
}
