package request;

import app.crush.CrushProfile;
import app.crush.CrushResponse;
import app.crush.CrushSection;
import app.net.request.SessionManager.ApiRequest;
import app.network3.NetConfig;

import codec.DecoderHolder;
import codec.StringDecoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One page of the relation records, paged by a cursor: an empty cursor asks for the first page,
 * and the answer (a CrushResponse) carries the next cursor in its message.
 */
public class RecordRequest extends ApiRequest {
    public final String cursor;

    public RecordRequest(String cursor) {
        super(true);
        this.cursor = cursor;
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
            JSONObject data = jsonObject.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
            this.payload = parseRecords(data != null ? data : new JSONObject());
            return 1;
        } catch (Exception e) {
            return 2;
        }
    }

    /** The answer's data: its sections' profiles are the records list's cards (view type 3). */
    public static CrushResponse parseRecords(JSONObject data) {
        CrushResponse records = CrushResponse.fromJson(data);
        if (records.sections != null) {
            for (CrushSection section : records.sections) {
                if (section.profiles != null) {
                    for (CrushProfile profile : section.profiles) {
                        profile.type = 3;
                    }
                }
            }
        }
        return records;
    }

    @Override
    public Map<String, String> getExtraParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), cursor == null ? "" : cursor);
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
