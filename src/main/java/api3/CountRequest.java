/*
 * Requests a single count from the server at the base URL plus a decoded path, and sends no extra
 * parameters. parseErrorCode turns the JSON reply into an Integer payload and returns 1. It
 * returns 2 and leaves payload unset when the reply is empty, malformed or not status 200.
 */
package api3;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import codec.StringDecoder;
import codec.DecoderHolder;
import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.util5.EventCallback;

public class CountRequest extends SessionManager.ApiRequest {
    public CountRequest(final EventCallback callback) {
        super(true);
        this.addHashSign = true;
        this.callback = callback;
    }

    @Override
    public int parseErrorCode(String responseText) {
        if (TextUtils.isEmpty(responseText)) {
            return 2;
        }

        try {
            JSONObject root = new JSONObject(responseText);
            StringDecoder decoder = DecoderHolder.decoder;
            // optInt yields 0 when the status field is absent, so a reply without it fails the 200
            // check below and returns 2.
            int code = root.optInt(decoder.decode(new byte[]{}, new byte[]{(byte) 0x3f, (byte) 0x22}));
            // getJSONObject throws when the data object is missing, and the catch turns that into
            // 2 before the status is even compared.
            JSONObject data = root.getJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
            int count = data.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            // Example: a reply with status 200 and count 7 sets payload to Integer 7 and returns
            // 1, while status 500 returns 2 with payload untouched.
            if (code == 200)
                payload = new Integer(count);
            else
                return 2;

            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        String base = NetConfig.getBaseUrl();
        // XOR-decode the path
        byte[] encoded = {};
        byte[] mask = {(byte) 0x64, (byte) 0x5a};
        // Each encoded byte is XORed with the mask byte at j, and j wraps back to 0 at the mask
        // length so the two-byte mask repeats along the array.
        for (int i = 0, j = 0; i < encoded.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            encoded[i] ^= mask[j];
        }
        return base + new String(encoded, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> params = new HashMap<String,String>();
        return params;
    }
}
