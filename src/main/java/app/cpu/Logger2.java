package app.cpu;

import android.util.Log;

import app.log.FileLogger;

/**
 * The camera and render code's log: each line goes to the system log and to the app's file log.
 */
public class Logger2 {

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
        FileLogger.logTagged(tag, message);
    }

    public static void write(String tag, String message) {
        log(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
        FileLogger.logTagged(tag, message);
    }
}
