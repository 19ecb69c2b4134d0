package report;

import app.exposure.EventReporter;

/** Reports a back press on the main screen. */
public class BackReporter {

    public static void reportBack() {
        EventReporter.saveCounts(1, 2);
    }
}
