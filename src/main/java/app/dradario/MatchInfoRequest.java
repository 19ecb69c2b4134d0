/*
 * Builds an API request for match info about a selected side and its opponent. getExtraParams
 * sends selectedId plus one of homeId or awayId, chosen by comparing selectedId with a decoded
 * constant. parseErrorCode returns 1 and stores the whole response object in payload when the code
 * is 200 and a data object is present. Every other outcome returns 2.
 */
package app.dradario;

import android.text.TextUtils;

import app.net.request.SessionManager;
import app.net.request.SessionManager.ApiRequest.NoopCallback;

import app.network3.NetConfig;
import app.util5.EventCallback;

import codec.DecoderHolder;

import codec.StringDecoder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchInfoRequest extends SessionManager.ApiRequest {
    public String selectedId;
    public String homeId;
    public String awayId;


    public MatchInfoRequest(String selectedId,String homeId, String awayId, EventCallback callback){
        super(true);
        this.selectedId = selectedId;
        this.homeId = homeId;
        this.awayId = awayId;
        // A null callback becomes NoopCallback so the request always has someone to notify.
        this.callback = callback != null ? callback : new NoopCallback(this);
        this.addHashSign = true;
    }

    // XOR-decodes data in place with a repeating key
    private static String decodeString(byte[] data, byte[] key) {
        // XOR with a repeating key: with a 2-byte key, data positions 0, 1, 2 use key indices 0,
        // 1, 0. The data array is changed in place.
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public int parseErrorCode(String jsonStr) {
        if(TextUtils.isEmpty(jsonStr)){
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            int code = jsonObject.optInt(decodeString(new byte[]{},new byte[]{64,62}));
            if(code == 200){
                JSONObject json = jsonObject.optJSONObject(decodeString(new byte[]{},new byte[]{13,49}));
                if(json != null){
                    // payload is the full top-level object, not the inner one that was checked, so
                    // consumers read the data object from it again.
                    payload = jsonObject;
                    return 1;
                }else {
                    return 2;
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        // Non-200 codes and malformed JSON both end here with 2, the failure code.
        return 2;
    }


    @Override
    public String getUrl() {
        return NetConfig.getBaseUrl() + decodeString(new byte[]{},new byte[]{-101,40});
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String,String> params = new HashMap<>();
        StringDecoder decoder = DecoderHolder.decoder;
        params.put(decoder.decode(new byte[]{},new byte[]{}), selectedId);
        // When selectedId matches the decoded constant, awayId is sent as the other id; otherwise
        // homeId is sent. In both cases the decoded key for the other id is used.
        if(TextUtils.equals(decoder.decode(new byte[]{},new byte[]{}), selectedId)){
            params.put(decoder.decode(new byte[]{},new byte[]{}), awayId);
        }else {
            params.put(decoder.decode(new byte[]{},new byte[]{}), homeId);
        }
        return params;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
