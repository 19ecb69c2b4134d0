package textutil;

import codec.StringDecoder;

public final class BuilderUtils {

    /** Appends the decoded text, then the suffix, and returns the whole builder's text. */
    public static String appendDecodedAndBuild(StringDecoder decoder, byte[] encoded, byte[] key, StringBuilder builder, String suffix) {
        builder.append(decoder.decode(encoded, key));
        builder.append(suffix);
        return builder.toString();
    }

    /** Appends the decoded text and returns the whole builder's text. */
    public static String appendDecoded(StringDecoder decoder, byte[] encoded, byte[] key, StringBuilder builder) {
        builder.append(decoder.decode(encoded, key));
        return builder.toString();
    }
}
