/*
 * Thin front for FileLogger that puts a tag prefix before every log title. Each public method goes
 * through buildTag, so all entries get the same prefix. logInfo always passes false for the flag
 * that logInfoWithFlag lets the caller choose.
 */
package app.logging3;

import java.nio.charset.StandardCharsets;

import app.logging4.FileLogger;
import app.text.CommonHelper;

public class TagLogger {
    static {
        // Decodes an obfuscated string; the result is discarded
        byte[] dataBuffer = {};
        byte[] keyBuffer = {(byte) 220, (byte) 33};

        int dataLength = dataBuffer.length;
        int keyLength = keyBuffer.length;
        // Repeating XOR: j wraps back to 0 at the key length, so with this two-byte key the byte
        // at index i is combined with key[i % 2].
        for (int i = 0, j = 0; i < dataLength; i++, j++) {
            if (j >= keyLength) {
                j = 0;
            }
            dataBuffer[i] ^= keyBuffer[j];
        }
        new String(dataBuffer, StandardCharsets.UTF_8);
    }

    public static void logInfo(String title, String message) {
        FileLogger.logInfo(buildTag(title), message, false);
    }

    public static void logInfoWithFlag(String title, String message, boolean flag) {
        FileLogger.logInfo(buildTag(title), message, flag);
    }

    public static void logError(String title, Exception throwble) {
        FileLogger.logError(buildTag(title), throwble);
    }

    /**
     * Builds the prefix again on every call by XOR-ing the data bytes with a two-byte key. It then
     * passes a new builder, the prefix and the title to CommonHelper, which joins them.
     */
    public static String buildTag(String title) {
        StringBuilder sb = new StringBuilder();
        // Decodes the obfuscated tag prefix
        byte[] dataBuffer = {};
        byte[] keyBuffer = {(byte) 53, (byte) 88};
        int dataLength = dataBuffer.length;
        int keyLength = keyBuffer.length;
        for (int i = 0, j = 0; i < dataLength; i++, j++) {
            if (j >= keyLength) {
                j = 0;
            }
            dataBuffer[i] ^= keyBuffer[j];
        }
        String s = new String(dataBuffer, StandardCharsets.UTF_8);
        return CommonHelper.appendTwoStrings(sb, s, title);
    }
}
