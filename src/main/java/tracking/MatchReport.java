package tracking;

import app.exposure.EventReporter;

/** Reports a match call that connected. */
public class MatchReport {

    public static void reportCallSuccess(String uid, int source, String scene) {
        EventReporter.saveMixed(uid, source, 1, scene, 0);
    }
}
