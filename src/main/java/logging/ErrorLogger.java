package logging;

import android.util.Log;

import app.log.FileLogger;

/**
 * Logs a message under a tag to the Android log; toFile also writes it to the app's log file.
 */
public class ErrorLogger {

    public static void log(String tag, String message, boolean toFile) {
        String text = message == null ? "" : message;
        Log.w(tag, text);
        if (toFile) {
            FileLogger.logTagged(tag, text);
        }
    }

    public static void trace(String tag, String message, boolean toFile) {
        log(tag, message, toFile);
    }
}
