package textutil;

import com.lorbenix.lmviewcomponent.textview.LMTextView;

import codec.StringDecoder;

/**
 * String building helpers of the request and dialog code.
 */
public class TextHelper {

    public static String appendDecoded(StringDecoder decoder, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return builder.append(decoder.decode(data, key)).append(value).toString();
    }

    /** Shows the builder's text followed by text in the view. */
    public static void appendAndSetText(StringBuilder builder, String text, LMTextView view) {
        view.setAppText(builder.append(text).toString());
    }
}
