/*
 * Builds log messages by joining a decoded prefix with the caller's text, and writes them to the
 * file logger only on the alternate path. The static block runs one XOR decode when the class
 * loads, and logIfEnabled calls buildMessage for both of its branches.
 */
package app.log4;

import app.log.FileLogger;

import app.text.CommonHelper;

import util.AppUtils;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 日志工具类
 */
public class LogUtils {

    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
        // XOR-decodes a string whose result is not kept
        byte[] data = {};
        byte[] key = {34, -24};
        int length = data.length;
        int keyLength = key.length;
        int pos = 0;
        int keyPos = 0;
        // The key index wraps to zero once it reaches the key length, so the two-byte key repeats
        // over the data: byte 0 uses key[0], byte 1 uses key[1], byte 2 uses key[0] again.
        while (pos < length) {
            if (keyPos >= keyLength) {
                keyPos = 0;
            }
            data[pos] ^= key[keyPos];
            pos++;
            keyPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    public static void logIfEnabled(String msg, String tag, boolean alt) {
        // In debug mode without alt the message is built, but the returned string is neither kept
        // nor written anywhere.
        if (AppUtils.debug && !alt) {
            buildMessage(msg);
        }
        // Only alt decides file logging here; the debug flag plays no part in it.
        if (alt) {
            FileLogger.logTaggedAlt(buildMessage(msg), tag);
        }
    }

    /**
     * The parameter named tag is the text placed after the prefix, and the decode changes the
     * prefix bytes in place before they become a UTF-8 string.
     */
    public static String buildMessage(String tag) {
        StringBuilder builder = new StringBuilder();
        // XOR-decode the prefix
        byte[] prefix = {};
        byte[] key = {23, -105};
        int length = prefix.length;
        int keyLength = key.length;
        int pos = 0;
        int keyPos = 0;
        while (pos < length) {
            if (keyPos >= keyLength) {
                keyPos = 0;
            }
            prefix[pos] ^= key[keyPos];
            pos++;
            keyPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return CommonHelper.appendTwoStrings(builder, new String(prefix, charset), tag);
    }
}
