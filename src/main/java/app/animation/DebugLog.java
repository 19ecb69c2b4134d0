/*
 * Routes log messages under a tag made by formatTag, which joins a decoded prefix with the file
 * name. logIf and logMessage write to FileLogger only when active is true, and logException always
 * passes false to logMessage. logError also sends every message to Android's error log.
 */
package app.animation;

import android.util.Log;

import config.AppConfig;
import app.log.FileLogger;
import app.text.CommonHelper;

import java.nio.charset.StandardCharsets;

public class DebugLog {
    static {
        // XOR-decodes a string with a repeating key; the result is not kept
        byte[] data = {};
        byte[] key = {83, 94};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        new String(data, StandardCharsets.UTF_8);
    }

    public static void logIf(String fileName, String msg, boolean active) {
        if (AppConfig.logEnabled && !active) {
            formatTag(fileName);
        }

        if (active) {
            FileLogger.logTaggedAlt(formatTag(fileName), msg);
        }
    }

    public static void logException(String fileName, Exception e) {
        // Log.getStackTraceString turns the exception's trace into text; passing false keeps that
        // text out of the log file.
        logMessage(fileName, Log.getStackTraceString(e), false);
    }

    public static void logMessage(String fileName, String msg, boolean active) {
        if (AppConfig.logEnabled) {
            formatTag(fileName);
        }

        if (active) {
            FileLogger.logTaggedAlt(formatTag(fileName), msg);
        }
    }

    /** Logs msg as an error under the file name's tag, and to the log file when active. */
    public static void logError(String fileName, String msg, boolean active) {
        // String.valueOf turns a null msg into the text "null" instead of passing null to Log.e.
        Log.e(formatTag(fileName), String.valueOf(msg));
        if (active) {
            FileLogger.logTaggedAlt(formatTag(fileName), msg);
        }
    }

    /**
     * Builds a new tag on every call; the prefix is decoded again each time and placed before
     * fileName by appendTwoStrings.
     */
    public static String formatTag(String fileName) {
        StringBuilder builder = new StringBuilder();
        byte[] data = {};
        byte[] key = {-18, 77};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // k wraps to 0 after the last key byte, so the key bytes repeat in order over the whole of
        // data.
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        return CommonHelper.appendTwoStrings(builder, new String(data, StandardCharsets.UTF_8), fileName);
    }
}
