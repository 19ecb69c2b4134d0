package blacklist;

import app.kickout.KickOutItem;
import app.net.request.SessionManager.ApiRequest;
import app.network3.NetConfig;
import app.util5.EventCallback;

import codec.DecoderHolder;
import codec.StringDecoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of the signed-in user's black list. On success the payload is the page's users as
 * KickOutItems, handed to the callback with code 1; any failure gives code 2.
 */
public class BlackListPageRequest extends ApiRequest {
    public final int page;
    public final String accessToken;
    public int pageSize = 20;

    public BlackListPageRequest(int page, String accessToken, EventCallback callback) {
        super(true);
        this.page = page;
        this.accessToken = accessToken;
        this.callback = callback;
        this.addHashSign = true;
    }

    @Override
    public int parseErrorCode(String responseValue) {
        StringDecoder decoder = DecoderHolder.decoder;
        try {
            JSONObject object = new JSONObject(responseValue);
            if (object.optInt(decoder.decode(new byte[]{}, new byte[]{})) == 200) {
                payload = KickOutItem.parseList(object.optJSONArray(decoder.decode(new byte[]{}, new byte[]{})));
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        return NetConfig.getBaseUrl() + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        StringDecoder decoder = DecoderHolder.decoder;
        Map<String, String> params = new HashMap<>();
        params.put(decoder.decode(new byte[]{}, new byte[]{}), accessToken == null ? "" : accessToken);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), String.valueOf(page));
        params.put(decoder.decode(new byte[]{}, new byte[]{}), String.valueOf(pageSize));
        return params;
    }
}
