package app.api;

import codec.DecoderHolder;
import android.text.TextUtils;

import app.common.utils.DownloadItem;
import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.util5.EventCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the live room's downloadable effects (the filter tabs). The callback gets 1 and an
 * {@link ItemResult} on success, 2 and the server's answer otherwise.
 */
public class ItemListRequest extends SessionManager.ApiRequest {

    public ItemListRequest(EventCallback eventCallback) {
        super(true);
        this.addHashSign = true;
        setCallback(eventCallback);
    }

    @Override
    public int parseErrorCode(String json) {
        payload = json;
        if (TextUtils.isEmpty(json)) {
            return 2;
        }
        try {
            final JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})) != 200) {
                return 2;
            }
            final ItemResult result = new ItemResult();
            final JSONArray array = jsonObject.optJSONArray(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    if (object == null) {
                        continue;
                    }
                    DownloadItem item = new DownloadItem();
                    item.id = object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    item.url = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    item.fileName = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    item.iconUrl = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    result.items.add(item);
                }
            }
            payload = result;
            return 1;
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        return NetConfig.getBaseUrl() + DecoderHolder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public Map<String, String> getExtraParams() {
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /** The effects, in the server's order. */
    public static class ItemResult {
        public List<DownloadItem> items = new ArrayList<>();
    }
}
