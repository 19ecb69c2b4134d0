package banner;

import org.json.JSONObject;

import app.util5.EventCallback;
import com.lorvavan.common.http.HttpManager;
import request.ConfigListRequest;

/** The home banners as the server last gave them; refresh fetches them again. */
public class BannerManager {
    public volatile JSONObject banners;

    public static class Holder {
        public static final BannerManager INSTANCE = new BannerManager();
    }

    public void refresh(final EventCallback callback) {
        ConfigListRequest request = new ConfigListRequest();
        request.setCallback(new EventCallback() {
            @Override
            public void onEvent(int eventId, Object eventData) {
                if (eventId == 1 && eventData instanceof JSONObject) {
                    banners = (JSONObject) eventData;
                }
                if (callback != null) {
                    callback.onEvent(eventId, eventData);
                }
            }
        });
        HttpManager.getInstance().send(request);
    }
}
