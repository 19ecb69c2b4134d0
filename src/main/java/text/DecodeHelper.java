package text;

import codec.StringDecoder;

/**
 * String building helpers: each appends the decoded text and a value, and returns the whole
 * builder's text.
 */
public class DecodeHelper {

    public static String appendDecoded(StringDecoder decoder, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return builder.append(decoder.decode(data, key)).append(value).toString();
    }

    public static String appendDecodedValue(StringDecoder decoder, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return appendDecoded(decoder, data, key, builder, value);
    }
}
