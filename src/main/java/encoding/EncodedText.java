package encoding;

/**
 * A resource text in the app's encoded form ("header...:payload"). Like codec.StringDecoder, the key
 * is not applied here: the text is handed back as it is.
 */
public class EncodedText {

    public static final byte[] header = {};

    public final CharSequence decoded;

    public EncodedText(CharSequence text) {
        this.decoded = text;
    }

    public boolean hasError() {
        return decoded == null;
    }
}
