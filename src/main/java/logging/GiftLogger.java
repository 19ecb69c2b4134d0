package logging;

import android.util.Log;

import app.log.FileLogger;

/**
 * The gift panel's log: messages go to the Android log, and those marked for it to the log file.
 */
public class GiftLogger {

    public static void log(String tag, String message, boolean toFile) {
        String text = message == null ? "" : message;
        Log.i(tag, text);
        if (toFile) {
            FileLogger.logTagged(tag, text);
        }
    }

    public static void logError(String tag, Throwable e, boolean toFile) {
        log(tag, Log.getStackTraceString(e), toFile);
    }
}
