package app.lru;

public class HexUtils {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            chars[i * 2] = DIGITS[v >>> 4];
            chars[i * 2 + 1] = DIGITS[v & 0x0F];
        }
        return new String(chars);
    }
}
