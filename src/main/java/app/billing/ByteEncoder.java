package app.billing;

/**
 * Encodes the bytes of a payment payload as standard Base64 text (the counterpart of Base64Util.decode).
 */
public class ByteEncoder {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
