/*
 * Builds tag-prefixed log text only when AppUtils.enabled is set. formatMessage joins a decoded
 * prefix and the tag through CommonHelper. logException turns an exception into its stack-trace
 * string and routes it through logInfo.
 */
package log;

import android.util.Log;

import app.text.CommonHelper;
import util.AppUtils;
import java.nio.charset.StandardCharsets;

public class Logger2 {

    // the decoded value is not used
    static {
        decode(new byte[]{80, 119, 98, 109, 102, 83, 108, 120},
                new byte[]{3, 31});
    }

    public static void logDebug(String tag, String msg) {
        if (AppUtils.enabled) {
            formatMessage(tag);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (AppUtils.enabled) {
            formatMessage(tag);
        }
    }

    public static void logException(String tag, Exception exception) {
        // The stack-trace string is built even when logging is disabled, because the
        // AppUtils.enabled check happens inside logInfo.
        String exceptionMessage = Log.getStackTraceString(exception);
        logInfo(tag, exceptionMessage);
    }

    public static String formatMessage(String tag) {
        // Passes a new StringBuilder, the decoded prefix and the tag to appendTwoStrings and
        // returns its result.
        return CommonHelper.appendTwoStrings(new StringBuilder(), decode(new byte[]{-79, -88, -125, -78, -121, -116, -115, -89, -62},
                new byte[]{-30, -64}), tag);
    }

    // XOR-decodes the bytes with a repeating key
    private static String decode(byte[] data, byte[] key) {
        // Decodes in place: each data byte is XORed with the key byte at the same position, modulo
        // the key length.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
