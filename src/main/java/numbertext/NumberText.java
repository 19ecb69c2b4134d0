package numbertext;

import codec.StringDecoder;

/** Appends a decoded label, then a number, to a log line. */
public final class NumberText {

    private NumberText() {
    }

    public static void appendDecoded(StringDecoder decoder, byte[] encoded, byte[] key, StringBuilder builder, long value) {
        builder.append(decoder.decode(encoded, key));
        builder.append(value);
    }
}
