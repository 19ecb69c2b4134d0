/*
 * Static helpers that write tagged messages to FileLogger when forceFile is set. If
 * AppUtils.enabled is true, formatTag is also called, and its result is dropped. Exceptions are
 * first turned into stack-trace text with Log.getStackTraceString.
 */
package util.log;

import app.log.FileLogger;

import android.util.Log;

import app.text.CommonHelper;

import util.AppUtils;
import java.nio.charset.StandardCharsets;

public class Logger2 {

    public Logger2() {
    }

    /**
     * Differs from logMessageAndFile only in that formatTag runs just when forceFile is false.
     */
    public static void logMessage(String title, String message, boolean forceFile) {
        if (AppUtils.enabled) {
            if (!forceFile) {
                formatTag(title);
            }
        }
        if (forceFile) {
            FileLogger.logTaggedAlt(title, message);
        }
    }

    public static void logExceptionToFile(String title, Exception exception, boolean forceFile) {
        logMessageAndFile(title, Log.getStackTraceString(exception), forceFile);
    }

    /**
     * Never writes to the file, because forceFile is fixed at false.
     */
    public static void logException(String title, Exception exception) {
        logMessageAndFile(title, Log.getStackTraceString(exception), false);
    }

    public static void logMessageAndFile(String title, String message, boolean forceFile) {
        if (AppUtils.enabled) {
            formatTag(title);
        }
        if (forceFile) {
            FileLogger.logTaggedAlt(title, message);
        }
    }

    public static String formatTag(String tag) {
        return CommonHelper.appendTwoStrings(new StringBuilder(), new String(new byte[]{}, StandardCharsets.UTF_8), tag);
    }
}
