package gift;

import org.json.JSONObject;

import app.util5.EventCallback;
import com.lorvavan.common.http.HttpManager;
import request.ConfigListRequest;

/** Loads the gift list of a room type (0 for the app-wide list) and keeps the last result. */
public class GiftLoader {
    public static volatile GiftLoader instance;
    public volatile JSONObject gifts;
    public volatile boolean loading;

    public static GiftLoader getInstance() {
        if (instance == null) {
            synchronized (GiftLoader.class) {
                if (instance == null) {
                    instance = new GiftLoader();
                }
            }
        }
        return instance;
    }

    public void load(int type, String roomId, String hostId, final EventCallback callback, boolean force) {
        if (loading || (gifts != null && !force)) {
            if (callback != null && gifts != null) {
                callback.onEvent(1, gifts);
            }
            return;
        }
        loading = true;
        ConfigListRequest request = new ConfigListRequest();
        request.setCallback(new EventCallback() {
            @Override
            public void onEvent(int eventId, Object eventData) {
                if (eventId == 1 && eventData instanceof JSONObject) {
                    gifts = (JSONObject) eventData;
                }
                loading = false;
                if (callback != null) {
                    callback.onEvent(eventId, eventData);
                }
            }
        });
        HttpManager.getInstance().send(request);
    }
}
