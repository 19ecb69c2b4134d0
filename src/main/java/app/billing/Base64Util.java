package app.billing;

import com.galvatix.money.util.Base64DecoderException;

public class Base64Util {

    /**
     * Decodes standard Base64 text; line breaks and other whitespace are skipped.
     */
    public static byte[] decode(String text) throws Base64DecoderException {
        try {
            return java.util.Base64.getDecoder().decode(text.replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            throw new Base64DecoderException(e.getMessage());
        }
    }
}
