package app.log;

import android.util.Log;

import util.log.Logger2;

/** The room request log: lines go through Logger2, errors also to logcat. */
public final class GiftLogger {
    public static int logLevel = Log.INFO;

    private GiftLogger() {
    }

    public static void log(String tag, String message, boolean forceFile) {
        Logger2.logMessage(tag, message, forceFile);
    }

    public static void logError(String message) {
        Log.e("GiftLogger", message);
    }
}
