package request;

import app.crush.CrushProfile;
import app.net.request.SessionManager.ApiRequest;
import app.network3.NetConfig;

import codec.DecoderHolder;
import codec.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of a user's relation list (the kind given by relationType: following, fans, ...).
 * On success the payload is the page's profiles, an empty list past the last page.
 */
public class RelationListRequest extends ApiRequest {
    public final int relationType;
    public final int page;
    public final String userId;
    public int pageSize = 20;

    public RelationListRequest(int relationType, int page, String userId) {
        super(true);
        this.relationType = relationType;
        this.page = page;
        this.userId = userId;
        this.isEncrypt = true;
    }

    @Override
    public int parseErrorCode(String res) {
        try {
            StringDecoder decoder = DecoderHolder.decoder;
            JSONObject jsonObject = new JSONObject(res);
            if (jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{})) != 200) {
                return 2;
            }
            List<CrushProfile> items = new ArrayList<>();
            JSONObject data = jsonObject.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
            JSONArray list = data != null ? data.optJSONArray(decoder.decode(new byte[]{}, new byte[]{})) : null;
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    CrushProfile profile = CrushProfile.fromJson(list.optJSONObject(i));
                    profile.type = 1;
                    items.add(profile);
                }
            }
            this.payload = items;
            return 1;
        } catch (Exception e) {
            return 2;
        }
    }

    @Override
    public Map<String, String> getExtraParams() {
        StringDecoder decoder = DecoderHolder.decoder;
        HashMap<String, String> params = new HashMap<>();
        params.put(decoder.decode(new byte[]{}, new byte[]{}), userId == null ? "" : userId);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), String.valueOf(relationType));
        params.put(decoder.decode(new byte[]{}, new byte[]{}), String.valueOf(page));
        params.put(decoder.decode(new byte[]{}, new byte[]{}), String.valueOf(pageSize));
        return params;
    }

    @Override
    public String getUrl() {
        return NetConfig.getBaseUrl() + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
