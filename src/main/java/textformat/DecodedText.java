package textformat;

import codec.StringDecoder;

/** Ends a line with a decoded label and returns it. */
public final class DecodedText {

    private DecodedText() {
    }

    public static String appendAndBuild(StringDecoder decoder, byte[] encoded, byte[] key, StringBuilder builder) {
        builder.append(decoder.decode(encoded, key));
        return builder.toString();
    }
}
