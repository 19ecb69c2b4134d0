package config;

import org.json.JSONObject;

import app.util5.EventCallback;
import com.lorvavan.common.http.HttpManager;
import request.ConfigListRequest;

/** The configs fetched once after start; later calls keep the first result. */
public class StartupConfig {
    public static volatile JSONObject config;
    public static volatile boolean loading;

    public static void load() {
        if (config != null || loading) {
            return;
        }
        loading = true;
        ConfigListRequest request = new ConfigListRequest();
        request.setCallback(new EventCallback() {
            @Override
            public void onEvent(int eventId, Object eventData) {
                if (eventId == 1 && eventData instanceof JSONObject) {
                    config = (JSONObject) eventData;
                }
                loading = false;
            }
        });
        HttpManager.getInstance().send(request);
    }
}
