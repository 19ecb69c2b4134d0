/*
 * Builds an API request that reads one integer setting from the server. Its URL is the NetConfig
 * base URL plus a XOR-decoded path suffix. Its extra parameters carry the current user id under a
 * XOR-decoded name. Parsing accepts only a JSON body whose top-level code field equals 200, then
 * copies an integer from a nested object into the inherited payload field. It returns 1 on success
 * and 2 on any failure, including empty text and malformed JSON.
 */
package app.config5;

import android.text.TextUtils;

import app.net.request.SessionManager;

import app.util5.EventCallback;

import app.network3.NetConfig;

import codec.DecoderHolder;

import codec.StringDecoder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerConfigRequest extends SessionManager.ApiRequest {


    public ServerConfigRequest(EventCallback callback) {
        super(false);

        this.callback = callback;

        this.addHashSign = true;
    }


    @Override
    public Map<String, String> getParams() {
        return null;
    }

    // 1: success, 2: failure
    @Override
    public int parseErrorCode(String response) {

        // A null or empty body counts as failure without any parsing.
        if(TextUtils.isEmpty(response)){
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);

            StringDecoder d =DecoderHolder.decoder;
            // optInt yields 0 when the field is missing or not numeric, so such a reply fails the
            // 200 check below.
            int errorCode= jsonObject.optInt(d.decode( new byte[] {}, new byte[] {(byte) 0x3A, (byte) 0xAA  }));

            if(errorCode != 200){
                return 2;
            }

            // getJSONObject throws JSONException when the nested object is absent, which reaches
            // the catch and returns 2. A missing inner field falls back to 0 and still counts as
            // success.
            payload = jsonObject.getJSONObject(d.decode( new byte[] {}, new byte[] {})).optInt(d.decode( new byte[] {}, new byte[] {}));

            return 1;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }



    @Override
    public String getUrl() {

        byte[] bs = {};
        byte[] key = {(byte)0x5C, (byte)0xB8};
        // XOR-decode the path suffix with a repeating key
        for (int i = 0, k = 0; i < bs.length; i++, k++) {
            // The key index wraps to 0 past the key's last byte, so byte i is XORed with key[i %
            // 2].
            if (k >= key.length) {
                k = 0;
            }
            bs[i] ^= key[k];
        }

        return NetConfig.getBaseUrl()+new String(bs, StandardCharsets.UTF_8);

    }


    @Override
    public Map<String, String> getExtraParams() {

        Map<String, String> params = new HashMap<>();

        byte[] bs = {};
        byte[] key = {(byte)0x44, (byte)0x2E};
        // XOR-decode the parameter name with a repeating key
        for (int i = 0, k = 0; i < bs.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bs[i] ^= key[k];
        }

        params.put(new String(bs, StandardCharsets.UTF_8),app.session4.ClientInfo.instance.getUserId());

        return params;
    }
}
