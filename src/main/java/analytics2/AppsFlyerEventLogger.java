/*
 * Forwards each event from ReportDispatcher to the AppsFlyer SDK, using the category as the event
 * name and the map as its values; the Bundle is not used.
 */
package analytics2;

import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;

import java.util.Map;

import app.config8.MainApplication;
import app.util3.ReportDispatcher;

public class AppsFlyerEventLogger implements ReportDispatcher.Listener {

    @Override
    public void onReport(String category, Map<String, Object> map, Bundle bundle) {
        AppsFlyerLib.getInstance().logEvent(MainApplication.instance.getApplicationContext(), category, map);
    }
}
