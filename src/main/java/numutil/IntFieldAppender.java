package numutil;

import codec.StringDecoder;

public final class IntFieldAppender {

    private IntFieldAppender() {
    }

    /** Appends the decoded label, then the number. */
    public static void append(StringDecoder decoder, byte[] encoded, byte[] key, StringBuilder builder, int value) {
        builder.append(decoder.decode(encoded, key));
        builder.append(value);
    }
}
