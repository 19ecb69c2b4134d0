/*
 * Builds an authenticated API request that sends an account id, a token, a login type and the
 * current session id. It reports success when the reply's status field equals 200. getExtraParams
 * reads the session id from the shared app.session4.SessionManager instance when the parameters
 * are built, not when the request is constructed.
 */
package app.network6;

import android.text.TextUtils;

import codec.StringDecoder;
import codec.DecoderHolder;
import app.network3.NetConfig;
import app.session4.SessionManager;
import app.text.UiHelper;
import app.util5.EventCallback;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The superclass is named in full because the imported SessionManager is the different
 * app.session4 class.
 */
public class SessionRequest extends app.net.request.SessionManager.ApiRequest {

    public String accountId;
    public String sessionToken;
    public int loginType;

    public SessionRequest(String accountId, String sessionToken, int loginType, EventCallback callback) {
        super(true);
        this.accountId = accountId;
        this.sessionToken = sessionToken;
        this.loginType = loginType;
        this.callback = callback;
        this.addHashSign = true;
    }

    @Override
    public int parseErrorCode(String response) {
        // TextUtils.isEmpty covers both null and empty replies, returning 2 before any JSON
        // parsing.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        int status;
        try {
            JSONObject root = new JSONObject(response);
            // XOR-decode the obfuscated response field name
            byte[] fieldName = {};
            // Cycling XOR with a two-byte mask: byte i is XORed with fieldMask[i % 2].
            byte[] fieldMask = {-92, -9};
            int fieldLength = fieldName.length;
            int maskLength = fieldMask.length;
            int index = 0;
            int maskIndex = 0;
            while (index < fieldLength) {
                if (maskIndex >= maskLength) {
                    maskIndex = 0;
                }
                fieldName[index] ^= fieldMask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            status = root.optInt(new String(fieldName, charset));
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        // Only status 200 yields 1; a missing or non-numeric field reads as 0 and yields 2.
        if (status == 200) {
            return 1;
        }
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder urlBuilder = new StringBuilder().append(NetConfig.getBaseUrl());
        // XOR-decode the obfuscated request path
        byte[] pathBytes = {};
        byte[] pathMask = {-55, -78};
        int pathLength = pathBytes.length;
        int maskLength = pathMask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < pathLength) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            pathBytes[index] ^= pathMask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return urlBuilder.append(new String(pathBytes, charset)).toString();
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> params = new HashMap<>();
        byte[] accountKeyBytes = {};
        StringDecoder decoder = DecoderHolder.decoder;
        params.put(decoder.decode(accountKeyBytes, new byte[]{}), accountId);
        // SessionManager.instance must be set before this runs, or this line throws
        // NullPointerException.
        params.put(decoder.decode(new byte[]{}, new byte[]{}), SessionManager.instance.getSessionId());
        params.put(decoder.decode(new byte[]{}, new byte[]{}), sessionToken);
        String loginTypeKey = decoder.decode(new byte[]{}, new byte[]{});
        // loginType is an int, so it goes through UiHelper.putIntoMap with its decoded key, like
        // statusCode in ProfileRequest.
        UiHelper.putIntoMap(new StringBuilder(), loginType, "", params, loginTypeKey);
        return params;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
