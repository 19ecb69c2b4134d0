package app.stats.report;

import android.util.Log;

import app.cover.CoverLoader;

/**
 * Keeps the upload credentials the log and share uploads were given (with the target they are for) until the
 * session resets, and the log of the upload flow.
 */
public class ShareManager {

    /** The upload flow's log. */
    public static class Logger {
        public void log(String message) {
            Log.i("ShareManager", String.valueOf(message));
        }
    }

    public static final ShareManager INSTANCE = new ShareManager();
    public static final ShareManager instance = INSTANCE;
    public static final Logger logger = new Logger();

    private Object credentials;
    private String target = "";

    /** Keeps the credentials for the uploads to the target ("" for the default one). */
    public synchronized void handleCredentials(Object credentials, String target) {
        this.credentials = credentials;
        this.target = target != null ? target : "";
        logger.log("credentials received for " + this.target);
    }

    /** Asks for the upload credentials while none are held (LogListener.LOGGING hands the answer here). */
    public synchronized void prepare() {
        if (credentials == null) {
            CoverLoader.enqueueRequest(LogListener.LOGGING);
        }
    }

    public synchronized Object getCredentials() {
        return credentials;
    }

    public synchronized void reset() {
        credentials = null;
        target = "";
    }
}
