package utils;

import android.util.Log;

import java.util.Map;

public final class Logger2 {

    private Logger2() {
    }

    /** Logs the details of an event under the given tag. */
    public static void d(Map<String, String> details, String tag) {
        Log.d(tag, String.valueOf(details));
    }
}
