package logging;

import codec.StringDecoder;

public final class LogText {

    private LogText() {
    }

    public static StringBuilder start(String text) {
        return new StringBuilder(text);
    }

    /** Appends the decoded label, then the text. */
    public static void appendText(StringDecoder decoder, byte[] encoded, byte[] key, StringBuilder builder, String text) {
        builder.append(decoder.decode(encoded, key));
        builder.append(text);
    }
}
