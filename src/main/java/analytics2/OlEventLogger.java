/*
 * Passes each dispatched event, with its category, map and Bundle unchanged, to the delegate held
 * in SdkHolder.
 */
package analytics2;

import android.os.Bundle;

import java.util.Map;

import app.sdk.SdkHolder;
import app.util3.ReportDispatcher;

public class OlEventLogger implements ReportDispatcher.Listener {

    @Override
    public void onReport(String category, Map<String, Object> map, Bundle bundle) {
        SdkHolder.delegate.onTrackEvent(category, map, bundle);
    }
}
