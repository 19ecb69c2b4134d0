package app.stats;

import app.exposure.EventReporter;

/** Reports that a list entry was seen: the page, the list, the user and trace ids, its position and the list's layout. */
public class ExposureReporter {

    public static void report(int page, int list, String uid, String traceId, int position, int layout) {
        EventReporter.saveMixed(uid, page, list, traceId, position * 10 + layout);
    }
}
