/*
 * Holds layout spacing in pixels, converted from 10 dp and 16 dp, plus a tag that joins the
 * network host suffix with a suffix built by decodeSuffix; all three are computed once, when the
 * class is first initialized.
 */
package app.ui4;

import java.nio.charset.StandardCharsets;

import app.network3.NetConfig;

import app.util5.DensityUtil;

public class LayoutConstants {
    public static final int spacingSmall = DensityUtil.dpToPx(10f);
    public static final int spacingLarge = DensityUtil.dpToPx(16f);

    public static final String tag = NetConfig.getHostSuffix() + decodeSuffix();

    // XOR-decodes the obfuscated suffix bytes with a repeating key
    private static String decodeSuffix() {
        byte[] key = new byte[]{-56, -5};
        byte[] data = new byte[]{};
        int i, j;
        int keyLen = key.length, dataLen = data.length;
        for (i = 0, j = 0; i < dataLen; i++, j++) {
            if (j >= keyLen) j = 0;
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

}
