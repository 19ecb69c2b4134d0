/*
 * Computes MD5 hashes and returns them as 32-character lowercase hex strings. md5 and digestToHex
 * share one digest object behind a class-wide lock, while md5Hex builds its own digest on every
 * call.
 */
package app.live.config;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Shared by md5 and digestToHex. If the MD5 lookup below fails, it stays null and those two
     * methods throw a NullPointerException.
     */
    public static MessageDigest md5Digest = null;

    static {
        try {
            md5Digest = MessageDigest.getInstance("MD5");
            MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            System.err.println(Md5Utils.class.getName() + "failure");
            e.printStackTrace();
        }
    }

    /**
     * Null and empty input both hash zero bytes. Bytes come from the platform default charset.
     */
    public synchronized static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return digestToHex("".getBytes());
        }
        return digestToHex(string.getBytes());
    }

    /**
     * Hashes the given bytes, so it is not a formatter of an existing digest. The synchronized
     * modifier matters because md5Digest is shared, and digest() resets it for the next call.
     */
    public synchronized static String digestToHex(byte[] digest) {

        md5Digest.update(digest);
        byte[] hashBytes = md5Digest.digest();

        StringBuffer digestStr = new StringBuffer(hashBytes.length * 2);

        int o = 0;
        for (int i = o, n = hashBytes.length + o; i < n; i++) {
            // Each byte gives two characters, high nibble first; for example 0x3c gives '3' then
            // 'c'.
            char c0 = HEX_DIGITS[(hashBytes[i] & 0xf0) >> 4];
            char c1 = HEX_DIGITS[hashBytes[i] & 0xf];
            digestStr.append(c0);
            digestStr.append(c1);
        }
        return digestStr.toString();
    }

    /**
     * Needs no lock because the digest is local. A null text throws a NullPointerException, and an
     * empty string is returned only if MD5 is unavailable.
     */
    public static String md5Hex(String text) {
        try {
            java.security.MessageDigest localMessageDigest = null;
            localMessageDigest = MessageDigest.getInstance("MD5");
            localMessageDigest.update(text.getBytes());
            byte b[] = localMessageDigest.digest();

            StringBuilder builder = new StringBuilder();
            for (byte v : b) {
                String tmp = Integer.toHexString(v & 255);
                // Pads single-digit values, so 0x0a becomes "0a" and every byte adds exactly two
                // characters.
                while (tmp.length() < 2) {
                    tmp = "0" + tmp;
                }
                builder.append(tmp);
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

}
