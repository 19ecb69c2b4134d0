package logging;

import android.util.Log;

import app.log.FileLogger;

/**
 * Log helpers: messages go to the Android log, and those marked for it also to the app's log file.
 */
public class LogUtils {

    /** Appends suffix to the message and logs it under tag; toFile also writes it to the log file. */
    public static void log(StringBuilder message, String suffix, String tag, boolean toFile) {
        String text = message.append(suffix).toString();
        Log.i(tag, text);
        if (toFile) {
            FileLogger.logTagged(tag, text);
        }
    }

    public static void log(String tag, String message) {
        Log.i(tag, message == null ? "" : message);
    }

    public static void logWithTag(String tag, String message) {
        FileLogger.logTagged(tag, message == null ? "" : message);
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, message == null ? "" : message);
    }

    public static void logException(String tag, Throwable e) {
        Log.e(tag, Log.getStackTraceString(e));
    }
}
