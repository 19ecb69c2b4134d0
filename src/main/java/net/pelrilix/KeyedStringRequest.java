/*
 * Sends a room id and two strings from the caller as extra parameters to the base URL joined with
 * NetConfig.token. It extracts one string from the response's data object only when the status
 * code is 200 and a flag field equals 1.
 */
package net.pelrilix;

import app.util5.EventCallback;
import codec.StringDecoder;
import app.network3.NetConfig;
import codec.DecoderHolder;
import app.net.request.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyedStringRequest extends SessionManager.ApiRequest {


    /**
     * These fields are public and mutable, so any change made after construction but before
     * getExtraParams runs is what gets sent.
     */
    public int roomId;
    public String firstParam;
    public String secondParam;


    public KeyedStringRequest(int roomId, String firstParam, String secondParam, EventCallback callback) {
        super(false);
        this.roomId = roomId;
        this.firstParam = firstParam;
        this.secondParam = secondParam;
        super.callback = callback;
    }

    @Override
    public String getUrl() {
        // The two parts are plainly concatenated; no separator is inserted between the base URL
        // and NetConfig.token.
        return NetConfig.getBaseUrl() + NetConfig.token;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> extraParams = new HashMap<>();
        StringDecoder decoder = DecoderHolder.decoder;
        extraParams.put(decoder.decode(new byte[]{}, new byte[]{}), roomId + "");
        // Both strings are put in as given; HashMap accepts null values, so a null argument is
        // passed through.
        extraParams.put(decoder.decode(new byte[]{}, new byte[]{}), firstParam);
        extraParams.put(decoder.decode(new byte[]{}, new byte[]{}), secondParam);
        return extraParams;
    }

    @Override
    public int parseErrorCode(String data) {
        // Returns 1 only when code is 200, the data object is present and its flag is 1; every
        // other path, including a JSONException, returns 2.
        try {
            JSONObject json = new JSONObject(data);
            StringDecoder decoder = DecoderHolder.decoder;
            // optInt gives 0 for a missing or non-numeric code, which fails the 200 test.
            int code = json.optInt(decoder.decode(new byte[]{}, new byte[]{6, 34}));
            if (code == 200) {
                JSONObject dataJson = json.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                if (dataJson != null
                        && dataJson.optInt(decoder.decode(new byte[]{}, new byte[]{})) == 1) {
                    // optString does not return null for a missing key, so payload is a String
                    // whenever 1 is returned.
                    this.payload = dataJson.optString(decoder.decode(new byte[]{}, new byte[]{}));
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }


}
