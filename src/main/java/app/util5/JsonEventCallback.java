/*
 * Event callback that can also receive a parsed JSON object.
 */
package app.util5;

import org.json.JSONObject;

public interface JsonEventCallback extends EventCallback {
    void onJson(JSONObject jsonObject);
}
