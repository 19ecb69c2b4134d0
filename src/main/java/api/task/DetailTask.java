/*
 * Builds a cached, hash-signed request for one named item and turns the object under a decoded
 * field of the JSON reply into the payload through RelationUtils.parseItem. getUrl joins the base
 * URL with a decoded path, getExtraParams sends name under a locally XOR-decoded field name, and
 * getParams returns null. parseErrorCode returns 1 for status 200 and 2 otherwise.
 */
package api.task;

import app.bridge.ViewUtils;
import codec.StringDecoder;
import codec.DecoderHolder;
import app.logging4.FileLogger;
import app.model7.RelationUtils;
import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.util5.EventCallback;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailTask extends SessionManager.ApiRequest {

    public static final String LOG_TAG;

    public String name;

    static {
        byte[] data = {};
        byte[] key = {-26, -93};
        // XOR the bytes with the repeating key
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            // Resets the key index so key bytes alternate 0, 1, 0, 1 along the data.
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        LOG_TAG = new String(data, StandardCharsets.UTF_8);
    }

    public DetailTask(String name,
                      EventCallback callback) {
        super(true);
        this.name = name;
        this.callback = callback;
        this.fromCache = true;
        this.addHashSign = true;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public int parseErrorCode(String responseValue) {
        StringDecoder decoder = DecoderHolder.decoder;
        FileLogger.logInfo(LOG_TAG, ViewUtils.appendDecoded(decoder, new byte[]{}, new byte[]{-105, -6}, new StringBuilder(), responseValue), false);
        try {
            JSONObject object = new JSONObject(responseValue);
            // optInt yields 0 for a missing status, so that case falls to the return-2 branch.
            if (object.optInt(decoder.decode(new byte[]{}, new byte[]{})) == 200) {
                // getJSONObject throws when the field is missing or is not an object; the catch
                // then logs and returns 2, so payload is only set on a 200 reply that holds that
                // object.
                payload = RelationUtils.parseItem(object.getJSONObject(decoder.decode(new byte[]{}, new byte[]{})));
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            FileLogger.logError(LOG_TAG, e);
            // This catch returns directly, so each path ends inside the try or the catch.
            return 2;
        }
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(NetConfig.getBaseUrl());
        byte[] data = {};
        byte[] key = {-26, 84};
        // XOR the bytes with the repeating key
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return builder.append(new String(data, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> params = new HashMap<>();
        // The array comes fresh from the literal on every call, so decoding in place does not
        // alter later calls.
        byte[] data = {};
        byte[] key = {-48, -27};
        // XOR the bytes with the repeating key
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        params.put(new String(data, StandardCharsets.UTF_8), name);
        return params;
    }
}
