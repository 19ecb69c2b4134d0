package metrics;

import app.exposure.EventReporter;

/** Reports how long the launch took until the main screen had focus. */
public class LaunchReport {
    public static long startTime = System.currentTimeMillis();

    public static void report(int stage, int userType, long duration, String detail, int page) {
        EventReporter.saveMixed(detail, stage, userType, String.valueOf(duration), page);
    }
}
