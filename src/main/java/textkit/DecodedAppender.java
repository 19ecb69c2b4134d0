package textkit;

import codec.StringDecoder;

/** Appends a decoded label, then a number, to a log line; appendAndBuild returns the line. */
public final class DecodedAppender {

    private DecodedAppender() {
    }

    public static void append(StringDecoder decoder, byte[] encoded, byte[] key, StringBuilder builder, long value) {
        builder.append(decoder.decode(encoded, key));
        builder.append(value);
    }

    public static String appendAndBuild(StringDecoder decoder, byte[] encoded, byte[] key, StringBuilder builder, long value) {
        append(decoder, encoded, key, builder, value);
        return builder.toString();
    }
}
