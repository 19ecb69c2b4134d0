package logformat;

import codec.StringDecoder;

/** Appends a decoded label, then a number, to a log line. */
public final class IntLogHelper {

    private IntLogHelper() {
    }

    public static void appendInt(StringDecoder decoder, byte[] encoded, byte[] key, StringBuilder builder, long value) {
        builder.append(decoder.decode(encoded, key));
        builder.append(value);
    }
}
