package popup;

import codec.StringDecoder;

/** Builds log lines from a decoded label and a flag value. */
public final class LogBuilder {

    public static String appendDecoded(StringDecoder decoder, byte[] encoded, byte[] key, StringBuilder builder, boolean value) {
        builder.append(decoder.decode(encoded, key));
        builder.append(value);
        return builder.toString();
    }

    public static String appendDecodedAndBuild(StringDecoder decoder, byte[] encoded, byte[] key, StringBuilder builder, boolean value) {
        return appendDecoded(decoder, encoded, key, builder, value);
    }
}
