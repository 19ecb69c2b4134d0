/*
 * Forwards each dispatched event to Firebase Analytics, using the category as the event name and
 * the Bundle as its parameters; the map argument is not used.
 */
package analytics2;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import app.context.AppGlobals;
import app.util3.ReportDispatcher;

public class FirebaseEventLogger implements ReportDispatcher.Listener {

    public FirebaseAnalytics firebaseAnalytics;

    @Override
    public void onReport(String category, Map<String, Object> map, Bundle bundle) {
        // Created on the first report from the global application context, then reused for every
        // later report.
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(AppGlobals.application);
        }
        // A null Bundle is replaced by an empty one so that an event with no parameters is still
        // logged.
        if (bundle == null) {
            bundle = new Bundle();
        }
        firebaseAnalytics.logEvent(category, bundle);
    }
}
