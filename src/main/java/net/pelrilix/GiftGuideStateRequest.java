/*
 * Fetches the gift guide state for the current session. The URL is the configured base URL plus a
 * decoded path, and the single extra parameter pairs a decoded key with the current session id.
 * The response body is parsed into a GiftGuideStateBean, which is stored as the payload. The base
 * ApiRequest is built with false and given the caller's EventCallback.
 */
package net.pelrilix;

import android.text.TextUtils;

import com.lorvavan.audio.room.max.presenter.guide.bean.GiftGuideStateBean;

import app.util5.EventCallback;
import codec.StringDecoder;
import app.network3.NetConfig;
import codec.DecoderHolder;
import app.net.request.SessionManager;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftGuideStateRequest extends app.net.request.SessionManager.ApiRequest {

    public GiftGuideStateRequest(EventCallback callback) {
        super(false);
        super.callback = callback;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(NetConfig.getBaseUrl());
        // XOR-decode the path suffix
        byte[] data = {};
        // j resets to 0 once it reaches the key length, so the key repeats across the data. The
        // decoded bytes are read as UTF-8 and appended after the base URL.
        byte[] key = {-48, 23};
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < dataLength) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(data, charset)).toString();
    }

    @Override
    public Map<String, String> getParams() {
        // Returns null rather than an empty map; this class supplies its request values only
        // through getExtraParams.
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> extraParams = new HashMap<>();
        // XOR-decode the parameter key
        byte[] data = {};
        byte[] key = {-53, 120};
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < dataLength) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The session id is read each time this method runs, not at construction, so a request
        // built before a session change sends the id that is current when the method is called.
        extraParams.put(new String(data, charset), app.session4.SessionManager.instance.getSessionId());
        return extraParams;
    }

    @Override
    public int parseErrorCode(String data) {
        // Returns 2 for a null or empty body and when the data object is missing. It returns 1
        // otherwise, including when parsing throws JSONException, in which case payload is left
        // unchanged.
        if (TextUtils.isEmpty(data)) {
            return 2;
        }

        try {
            JSONObject json = new JSONObject(data);
            StringDecoder decoder = DecoderHolder.decoder;
            // optJSONObject returns null instead of throwing when the key is absent or not an
            // object, and the next check turns that into 2.
            JSONObject dataObj = json.optJSONObject(decoder.decode(new byte[]{}, new byte[]{-104, -40}));

            if (dataObj == null) {
                return 2;
            }

            GiftGuideStateBean stateBean = new GiftGuideStateBean();
            // Each stage and gift field is read with optInt, so a missing or non-numeric value
            // becomes 0 rather than failing the parse.
            stateBean.setFirstStage(dataObj.optInt(decoder.decode(new byte[]{}, new byte[]{})));
            stateBean.setSecondStage(dataObj.optInt(decoder.decode(new byte[]{}, new byte[]{})));
            stateBean.setSendGift(dataObj.optInt(decoder.decode(new byte[]{}, new byte[]{})));
            stateBean.setReceiveGift(dataObj.optInt(decoder.decode(new byte[]{}, new byte[]{})));

            // payload is set only after all four fields are filled, so it never holds a partly
            // filled bean.
            this.payload = stateBean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 1;
    }
}
