package cn.zenbedex.android.core.apps;

import android.text.TextUtils;

public class KeywordMatcher {
    private static final String keyword = decryptString("", 85);

    public static boolean containsKeyword(String str) {
        return !TextUtils.isEmpty(str) && str.contains(keyword);
    }

    // decodes a hex string, then undoes the chained XOR applied to every byte after the first
    public static String decryptString(String str, int i) {
        int i2 = 1;
        try {
            int length = str.length() / 2;
            byte[] bArr = new byte[length];
            char[] cToCharArray = str.toCharArray();
            for (int i3 = 0; i3 < length; i3++) {
                bArr[i3] = (byte) (("".indexOf(cToCharArray[(i3 * 2) + 0]) << 4) | "".indexOf(cToCharArray[(i3 * 2) + 1]));
            }
            byte b = (byte) (i ^ 85);
            bArr[0] = (byte) (bArr[0] ^ 107);
            byte b2 = bArr[0];
            while (i2 < length) {
                byte b3 = bArr[i2];
                bArr[i2] = (byte) (bArr[i2] ^ b2);
                bArr[i2] = (byte) (b ^ bArr[i2]);
                i2++;
                b2 = b3;
            }
            return new String(bArr, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
