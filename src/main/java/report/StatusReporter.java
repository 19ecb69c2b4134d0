package report;

import app.log.FileLogger;

/** Records a message session's status line in the app's file log. */
public final class StatusReporter {
    public static final StatusReporter instance = new StatusReporter();

    private StatusReporter() {
    }

    public void report(String status) {
        FileLogger.logTagged("StatusReporter", status);
    }
}
