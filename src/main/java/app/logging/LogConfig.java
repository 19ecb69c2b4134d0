package app.logging;

/**
 * The app's log level, an android.util.Log priority; messages below it are not written.
 */
public class LogConfig {
    public static int level = android.util.Log.INFO;
}
