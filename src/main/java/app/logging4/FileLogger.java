/*
 * Static logging helpers that add a fixed prefix to each tag and forward the tag and message to
 * app.log.FileLogger.logTaggedAlt, but only when the enable flag is true. buildTag rebuilds the
 * prefix on every call by XORing a byte array with a two-byte mask. Both exception helpers turn
 * the exception into stack-trace text and pass it to logMessage; logError always passes enable
 * false.
 */
package app.logging4;

import android.util.Log;

import java.nio.charset.StandardCharsets;

import app.text.CommonHelper;

public class FileLogger {
    static {
        byte[] bytes = {(byte) 0x4f, (byte) 0x8a, (byte) 0x72, (byte) 0x88,
                (byte) 0x51, (byte) 0x8a, (byte) 0x7a, (byte) 0xb0, (byte) 0x69, (byte) 0x8c, (byte) 0x71,
                (byte) 0x96};
        byte[] mask = {(byte) 0x1d, (byte) 0xe5};
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= mask[i % mask.length];
        }
        new String(bytes, StandardCharsets.UTF_8);
    }

    public FileLogger() {
    }

    public static void logInfo(String tag, String message, boolean enable) {
        // The tag is built even when enable is false, so buildTag runs on every call.
        String str = buildTag(tag);
        if (enable) {
            app.log.FileLogger.logTaggedAlt(str, message);
        }
    }

    public static void logError(String str, Exception exc) {
        // Log.getStackTraceString renders the whole trace as text and returns an empty string for
        // a null exception.
        String message = Log.getStackTraceString(exc);
        logMessage(str, message, false);
    }

    public static void logException(String tag, Exception exc, boolean enable) {
        String message = Log.getStackTraceString(exc);
        logMessage(tag, message, enable);
    }

    public static void logMessage(String tag, String message, boolean enable) {
        String str = buildTag(tag);
        if (enable) {
            app.log.FileLogger.logTaggedAlt(str, message);
        }
    }

    public static String buildTag(String str) {
        byte[] prefix = {(byte) 0xaa, (byte) 0x85, (byte) 0x97, (byte) 0x87, (byte) 0xb4, (byte) 0x85,
                (byte) 0x9f, (byte) 0xbf, (byte) 0x8c, (byte) 0x83, (byte) 0x94, (byte) 0x99,
                (byte) 0xd8};
        byte[] mask = {(byte) 0xf8, (byte) 0xea};
        for (int i = 0; i < prefix.length; i++) {
            prefix[i] ^= mask[i % mask.length];
        }
        // The prefix comes first and the caller's tag second, joined by
        // CommonHelper.appendTwoStrings using a fresh StringBuilder.
        return CommonHelper.appendTwoStrings(new StringBuilder(),
                new String(prefix, StandardCharsets.UTF_8),
                str);
    }
}
