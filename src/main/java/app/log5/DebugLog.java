/*
 * Builds a log tag by XOR-decoding a built-in byte array with a repeating two-byte key and joining
 * the result with a caller's label. report uses two separate flags: it computes the tag only while
 * AppUtils.enabled is set, and it passes label and message to FileLogger.logTaggedAlt only when
 * sendToServer is true.
 */
package app.log5;

import app.log.FileLogger;
import app.text.CommonHelper;
import util.AppUtils;
import java.nio.charset.StandardCharsets;

public class DebugLog {
    /**
     * Always 0 once the class is initialised, because the static block below assigns it after the
     * decoding loop.
     */
    public static final int ZERO;

    static {
        byte[] rawJ = new byte[]{106, 44, 67, 1, 85, 42, 111, 57, 83, 33, 73};
        byte[] rawK = new byte[]{58, 77};
        byte[] keyK = (byte[]) rawK;
        byte[] encJ = (byte[]) rawJ;
        int encLenJ = encJ.length;
        int encLenK = keyK.length;
        int decryptByte = 0;
        int keySubscript = 0;
        // XOR-decode the bytes with the repeating key
        for (decryptByte = 0; decryptByte < encLenJ; decryptByte++) {
            // The key index wraps to 0 when it reaches the key length, so with a two-byte key,
            // byte 0 uses key[0], byte 1 uses key[1], byte 2 uses key[0] again, and so on.
            if (keySubscript >= encLenK) {
                keySubscript = 0;
            }
            encJ[decryptByte] = (byte) (encJ[decryptByte] ^ keyK[keySubscript]);
            keySubscript++;
        }
        // The casts above do not copy the arrays, so encJ is the same array as rawJ, and rawJ
        // already holds the decoded bytes here.
        String str = new String(rawJ, StandardCharsets.UTF_8);
        ZERO = 0;
    }

    public static void report(String label, String message, boolean sendToServer) {
        if (AppUtils.enabled)
            buildTag(label);
        if (sendToServer) {
            FileLogger.logTaggedAlt(label, message);
        }
    }

    /**
     * Each call creates fresh arrays, so decoding always starts from the encoded bytes and
     * repeated calls give the same tag. The result is whatever CommonHelper.appendTwoStrings
     * builds from an empty builder, the tag and the label.
     */
    public static String buildTag(String label) {
        StringBuilder sb = new StringBuilder();
        byte[] rawA = new byte[]{69, -68, 108, -111, 122, -70, 64, -87, 124, -79,
                102, -3};
        byte[] rawL = new byte[]{21, -35};
        byte[] keyL = (byte[]) rawL;
        byte[] tagBytes = (byte[]) rawA;
        int encLenA = tagBytes.length;
        int encLenL = keyL.length;
        int decryptByte = 0;
        int keySubscript = 0;
        for (decryptByte = 0; decryptByte < encLenA; decryptByte++) {
            if (keySubscript >= encLenL) {
                keySubscript = 0;
            }
            tagBytes[decryptByte] = (byte) (tagBytes[decryptByte] ^ keyL[keySubscript]);
            keySubscript++;
        }
        // As in the static block, tagBytes and rawA are the same array, so rawA holds the decoded
        // bytes.
        String tag = new String(rawA, StandardCharsets.UTF_8);
        return CommonHelper.appendTwoStrings(sb, tag, label);
    }
}
