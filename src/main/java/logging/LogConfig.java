package logging;

import android.util.Log;

/**
 * Logger handed to the Twitter kit setup: messages below its level (an android.util.Log priority)
 * are dropped.
 */
public class LogConfig {
    public final int level;

    public LogConfig(int level) {
        this.level = level;
    }

    public boolean isLoggable(int priority) {
        return priority >= level;
    }

    public void log(int priority, String tag, String message) {
        if (isLoggable(priority)) {
            Log.println(priority, tag, message);
        }
    }
}
