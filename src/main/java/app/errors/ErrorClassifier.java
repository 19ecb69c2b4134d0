package app.errors;

import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.view.WindowManager;

/**
 * Decides whether a throwable is one of the known errors that can be ignored.
 * Covers OOM, corrupt SQLite, bad window tokens, class loading failures, illegal service starts, etc.
 */
public class ErrorClassifier {

    public static final String tag = AppEnvHolder.getInstance().getTag();

    /**
     * Returns {@code true} when the throwable matches a known, ignorable error.
     */
    public static boolean isIgnorableError(Throwable err) {
        if (err == null) {
            return false;
        }

        Class<? extends Throwable> exClass = err.getClass();
        String exName = exClass.getName();

        if (err instanceof OutOfMemoryError) {
            return true;
        }

        if (err instanceof SQLiteDatabaseCorruptException) {
            return true;
        }

        if (err instanceof WindowManager.BadTokenException) {
            return true;
        }

        if (err instanceof VerifyError) {
            return true;
        }

        if (err instanceof NoClassDefFoundError) {
            return true;
        }

        if (exName.equals("android.database.CursorWindowAllocationException")) {
            return true;
        }

        String message = err.getMessage();

        // Illegal service start due to bad service process
        if (err instanceof SecurityException && message != null
                && message.contains("Not allowed to start service Intent")
                && message.contains("Service process is bad")) {
            return true;
        }

        // Unknown content URL
        if (err instanceof IllegalArgumentException && message != null
                && message.contains("Unknown URL")) {
            return true;
        }

        if (message != null) {
            if (err.getMessage().contains("Couldn't expand RemoteViews for")) {
                return true;
            }
            if (message.contains("Bad notification posted from")) {
                return true;
            }
            if (message.contains("CRITICAL ERROR")) {
                return true;
            }
            if (message.contains("infoc data format error")) {
                return true;
            }
        }

        return false;
    }
}
