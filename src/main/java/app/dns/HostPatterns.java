package app.dns;

import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public class HostPatterns {
    public static Pattern HOST_PATTERN;
    static {
        byte[] encoded = {}; // mảng byte đã mã hóa
        byte[] key = {55, -118}; // Khóa để giải mã
        int i, j;
        for (i = 0, j = 0; i < encoded.length; i++) {
            if (j >= key.length) {
                j = 0;
            }
            encoded[i] = (byte) (encoded[i] ^ key[j]);  // Giải mã bằng XOR
            j++;
        }
        HOST_PATTERN = Pattern.compile(new String(encoded, StandardCharsets.UTF_8));
    }

}
