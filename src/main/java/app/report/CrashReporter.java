package app.report;

import app.log.FileLogger;

import android.util.Log;

/** Records a caught exception that the request code does not rethrow: into the app's file log. */
public final class CrashReporter {

    private CrashReporter() {
    }

    public static void report(Throwable throwable) {
        FileLogger.logTagged("CrashReporter", Log.getStackTraceString(throwable));
    }
}
