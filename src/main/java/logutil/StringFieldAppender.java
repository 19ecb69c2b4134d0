package logutil;

import codec.StringDecoder;

public final class StringFieldAppender {

    private StringFieldAppender() {
    }

    /** Appends the decoded label, then the value. */
    public static void append(StringDecoder decoder, byte[] encoded, byte[] key, StringBuilder builder, String value) {
        builder.append(decoder.decode(encoded, key));
        builder.append(value);
    }
}
