package app.common;

import android.util.Log;

import app.log.FileLogger;
import codec.DecoderHolder;

/** The notification code's log: warnings and infos go to the system log and to the app's file log. */
public class Logger2 {

    private static final String TAG = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final Logger2 instance = new Logger2();

    public static Logger2 getInstance() {
        return instance;
    }

    public void logWarning(String message) {
        Log.w(TAG, String.valueOf(message));
        FileLogger.logTagged(TAG, message);
    }

    public void logInfo(String message) {
        Log.i(TAG, String.valueOf(message));
        FileLogger.logTagged(TAG, message);
    }
}
