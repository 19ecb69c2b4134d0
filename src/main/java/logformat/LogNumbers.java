package logformat;

import codec.StringDecoder;

public final class LogNumbers {

    private LogNumbers() {
    }

    /** Appends the decoded label, then the number. */
    public static void appendNumber(StringDecoder decoder, byte[] encoded, byte[] key, StringBuilder builder, int value) {
        builder.append(decoder.decode(encoded, key));
        builder.append(value);
    }
}
