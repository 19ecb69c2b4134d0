/*
 * Describes one signed API request that submits a chosen match-quality option. Its URL is the
 * configured base URL plus a decoded path, its fields come from getExtraParams, and parseErrorCode
 * maps the server reply to a result code. The fields are set once in the constructor and read when
 * the request is sent.
 */
package app.quality.option;

import android.text.TextUtils;

import codec.StringDecoder;

import codec.DecoderHolder;

import app.log.FileLogger;

import app.net.request.SessionManager;

import app.network3.NetConfig;

import util.StringHelper;

import app.util5.EventCallback;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MatchQualityRequest extends SessionManager.ApiRequest {

    public String token;
    public String userId;
    public int optionId;
    public String extra;

    /**
     * Passes true to the superclass, marks the request as signed and stores the callback in the
     * inherited field that receives the outcome.
     */
    public MatchQualityRequest(String token, String userId, int optionId, String extra, EventCallback callback) {
        super(true);
        this.token = token;
        this.userId = userId;
        this.optionId = optionId;
        this.extra = extra;
        this.signed = true;
        this.callback = callback;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(NetConfig.getBaseUrl());
        // XOR-decode the path
        byte[] path = {};
        byte[] key = {-83, 99};
        int length = path.length;
        int keyLength = key.length;
        int pos = 0;
        int keyPos = 0;
        while (pos < length) {
            if (keyPos >= keyLength) {
                keyPos = 0;
            }
            path[pos] ^= key[keyPos];
            pos++;
            keyPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(path, charset)).toString();
    }

    @Override
    public Map<String, String> getParams() {
        // Returning null leaves getExtraParams as the only source of request fields defined in
        // this class.
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> param = new HashMap<>();
        StringDecoder decoder = DecoderHolder.decoder;
        param.put(decoder.decode(new byte[]{}, new byte[]{}), token);
        param.put(decoder.decode(new byte[]{}, new byte[]{}), userId);
        String optionKey = decoder.decode(new byte[]{}, new byte[]{});
        // optionId is an int, so it cannot go into the String map directly; it goes through
        // StringHelper.putAppended with an empty string, the map and the decoded key.
        StringHelper.putAppended(new StringBuilder(), optionId, "", param, optionKey);
        param.put(decoder.decode(new byte[]{}, new byte[]{}), extra);
        return param;
    }

    @Override
    public int parseErrorCode(String result) {
        StringDecoder decoder = DecoderHolder.decoder;
        // The raw reply is logged before any check, so empty and malformed replies are logged as
        // well.
        FileLogger.logTagged(decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}) + result);
        // Returns 1 only when the decoded code field equals 200; empty input, a parse exception or
        // any other code returns 2.
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            int code        = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            if (code == 200) {
                return 1;
            } else {
                // A non-200 code is kept in the inherited payload field before falling through to
                // return 2; for example, code 401 leaves payload at 401 and the result at 2.
                payload     = code;
            }
        } catch (Exception e) {
        }
        return 2;
    }
}
