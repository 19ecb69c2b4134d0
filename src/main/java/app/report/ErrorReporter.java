package app.report;

import app.log.FileLogger;

/**
 * Writes an error that was shown to the user into the app's log file under the caller's tag.
 */
public class ErrorReporter {

    public static void report(String message, String tag) {
        FileLogger.logTagged(tag, message == null ? "" : message);
    }
}
