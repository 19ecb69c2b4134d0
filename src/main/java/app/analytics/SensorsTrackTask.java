/*
 * Runnable that copies an EventTracker's properties into a HashMap, leaving out two keys matched
 * against strings built at runtime. It wraps that map with the event name in EventProperties and
 * records it through the Sensors Data SDK. When the tracker's flushImmediately field is set, it
 * also asks the SDK to flush right after tracking.
 */
package app.analytics;

import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import app.report3.EventProperties;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SensorsTrackTask implements Runnable {
    /**
     * Read only inside run, on whatever thread runs the task.
     */
    public final EventTracker tracker;

    public SensorsTrackTask(EventTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        HashMap<String, Object> obj = new HashMap<>();
        // Same key filtering as BatchUploadTask: a key equal to either decoded string is left out,
        // and every other entry is copied as is.
        Set<Map.Entry<String, Object>> stringObjectSet = tracker.values.valueSet();
        Iterator<Map.Entry<String, Object>> iterator = stringObjectSet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> next = iterator.next();
            String key = next.getKey();
            Object value = next.getValue();
            byte[] bytes = {};
            byte[] keyBytes = {-99, 85};
            int i = 0, j = 0;
            while (i < bytes.length) {
                if (j >= 2) {
                    j = 0;
                }
                bytes[i] = (byte) (bytes[i] ^ keyBytes[j]);
                i++;
                j++;
            }
            String src = new String(bytes, StandardCharsets.UTF_8);
            if (!TextUtils.equals(key, src)) {
                byte[] bytes1 = {};
                byte[] keyBytes1 = {91, -1};
                i = 0;
                j = 0;
                while (i < bytes1.length) {
                    if (j >= 2) {
                        j = 0;
                    }
                    bytes1[i] = (byte) (bytes1[i] ^ keyBytes1[j]);
                    i++;
                    j++;
                }
                src = new String(bytes1, StandardCharsets.UTF_8);
                if (TextUtils.equals(key, src)) {
                    continue;
                }

                obj.put(key, value);
            }
        }
        // The map is passed to EventProperties together with the event name, which may be null
        // because AbstractTrackEvent accepts any name.
        EventProperties events = new EventProperties(tracker.name, obj);
        if (!tracker.flushImmediately) {
            // If eventName or properties is null, nothing is tracked and the event is silently
            // skipped.
            if (events.properties != null && events.eventName != null) {
                SensorsDataAPI.sharedInstance().track(events.eventName, events.properties);
            }
        } else {
            if (events.properties != null && events.eventName != null) {
                SensorsDataAPI.sharedInstance().track(events.eventName, events.properties);
                // flush is called only after a successful null check, asking the SDK to send its
                // queued events now.
                SensorsDataAPI.sharedInstance().flush();
            }
        }

    }
}
