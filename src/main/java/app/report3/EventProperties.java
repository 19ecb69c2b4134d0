/*
 * Holds an event name and a JSONObject of properties, filled through chainable putInt and
 * putString, each of which prints and swallows a JSONException instead of throwing. The static
 * debugMode starts as DEBUG_AND_TRACK and is shared state: initSensorsAnalytics overwrites it, and
 * its value is then passed to the SDK.
 */
package app.report3;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventProperties {
    public static SensorsDataAPI.DebugMode debugMode = SensorsDataAPI.DebugMode.DEBUG_AND_TRACK;

    public JSONObject properties;
    public String eventName;

    /**
     * @param eventName eventName
     * @param property property
     */
    public EventProperties(String eventName, Map property) {
        properties = new JSONObject();
        this.eventName = eventName;
        // Replaces the empty object made two lines above, so properties holds a JSONObject built
        // from the map's entries.
        properties = new JSONObject(property);
    }

    public EventProperties(String eventName) {
        properties = new JSONObject();
        this.eventName = eventName;
    }

    /**
     * @param property property
     * @param value value
     * @return EventProperties
     */
    public EventProperties putInt(String property, int value) {
        try {
            properties.put(property, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * @param property property
     * @param value value
     * @return EventProperties
     */
    public EventProperties putString(String property, String value) {
        try {
            properties.put(property, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
}
