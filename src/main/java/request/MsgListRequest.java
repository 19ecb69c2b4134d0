package request;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.session4.RecordItem;
import app.session4.RoomBean;
import app.util5.EventCallback;
import codec.DecoderHolder;

/**
 * One page of the letters contact list of a user. On success the callback gets code 1 with the
 * page's contacts (RecordItems whose info is the contact's user), else code 2.
 */
public class MsgListRequest extends SessionManager.ApiRequest {
    public final String userId;
    public final int page;
    public final int pageSize;

    public MsgListRequest(String userId, EventCallback callback, int page, int pageSize) {
        super(true);
        this.userId = userId;
        this.callback = callback;
        this.page = page;
        this.pageSize = pageSize;
        this.addHashSign = true;
    }

    @Override
    public int parseErrorCode(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})) != 200) {
                return 2;
            }
            List<RecordItem> contacts = new ArrayList<>();
            JSONObject data = json.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            JSONArray list = data != null ? data.optJSONArray(DecoderHolder.decode(new byte[]{}, new byte[]{})) : null;
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject node = list.optJSONObject(i);
                    if (node == null) {
                        continue;
                    }
                    RoomBean info = RoomBean.fromJsonObject(node, 0);
                    if (info == null) {
                        continue;
                    }
                    RecordItem item = new RecordItem();
                    item.info = info;
                    contacts.add(item);
                }
            }
            payload = contacts;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> params = new HashMap<>();
        params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), userId == null ? "" : userId);
        params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), String.valueOf(page));
        params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), String.valueOf(pageSize));
        return params;
    }

    @Override
    public String getUrl() {
        return NetConfig.getBaseUrl() + DecoderHolder.decode(new byte[]{}, new byte[]{});
    }
}
