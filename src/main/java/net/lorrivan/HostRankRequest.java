/*
 * Signed, hash-signed request that sends an app id and a device id and parses the reply into a
 * RankResult. parseErrorCode logs the raw body and returns 2 for an empty body, malformed JSON, a
 * non-200 code or a missing data object. Otherwise it fills a RankResult with a message and
 * RankedHost entries, stores it in payload and returns 1. The constructor logs a decoded string
 * before saving its arguments.
 */
package net.lorrivan;

import android.text.TextUtils;

import com.lorvavan.game.pk.pkgame.message.PKGameHostRankContent;

import app.net.request.SessionManager;

import app.util5.EventCallback;

import app.imageload.DebugLog;

import app.log.FileLogger;

import app.network3.NetConfig;

import codec.DecoderHolder;

import codec.StringDecoder;

import textutil.BuilderUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*****************************************************************
 * 主播在房间内的主播排行榜
 *****************************************************************/
public class HostRankRequest extends SessionManager.ApiRequest {

    /**
     * appId and deviceId are stored by the constructor and sent as the two extra parameters.
     */
    public String appId;
    public String deviceId;

    @Override
    public int parseErrorCode(String rawData) {
        StringBuilder builder = new StringBuilder();
        StringDecoder decoder = DecoderHolder.decoder;
        // The raw body is logged before the emptiness check, so empty and failed responses are
        // logged too.
        FileLogger.logTagged(DebugLog.TAG, BuilderUtils.appendDecodedAndBuild(decoder, new byte[]{}, new byte[]{(byte) 0xE0, (byte) 0x1a}, builder, rawData));

        if (TextUtils.isEmpty(rawData)) {
            return 2;
        }

        // A fresh result is made on each call and reaches payload only on the success path; every
        // failure return leaves payload untouched.
        RankResult rankResult = new RankResult();
        try {
            JSONObject rootJson = new JSONObject(rawData);
            byte[] codeValue = new byte[]{(byte) 0xFC, (byte) 0x01, (byte) 0xEE, (byte) 0x01, (byte) 0xFA, (byte) 0x06};
            int code = rootJson.optInt(decoder.decode(codeValue, new byte[]{}));

            // Only a numeric code of exactly 200 counts as success. optInt yields 0 when the key
            // is missing or not numeric, which leads to the failure branch.
            if (code == 200) {
                JSONObject dataJson = rootJson.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                if (dataJson == null) {
                    return 2;
                }
                rankResult.message = dataJson.optString(decoder.decode(new byte[]{}, new byte[]{}));

                JSONArray itemsArr = dataJson.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
                rankResult.hostRanks.clear();

                // only the first two ranked hosts are kept
                for (int i = 0; itemsArr != null && i < itemsArr.length() && i < 2; i++) {
                    // getJSONObject throws JSONException for an element that is not an object,
                    // which sends the whole parse to the failure return.
                    JSONObject item = itemsArr.getJSONObject(i);
                    rankResult.hostRanks.add(PKGameHostRankContent.RankedHost.fromJson(item));
                }
                payload = rankResult;
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * concurrent is passed to the base class. The loop XORs the message in place with a two-byte
     * repeating key before it is logged.
     */
    public HostRankRequest(boolean concurrent, String appId, String deviceId, EventCallback callback) {
        super(concurrent);
        byte[] message = new byte[]{};
        byte[] key = new byte[]{(byte) 0x74, (byte) 0x15};
        for (int i = 0, k = 0; i < message.length; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            message[i] ^= key[k];
        }
        FileLogger.logTagged(DebugLog.TAG, new String(message, StandardCharsets.UTF_8));

        this.appId = appId;
        this.deviceId = deviceId;
        this.signed = true;
        this.addHashSign = true;
        this.callback = callback;
    }

    @Override
    public String getUrl() {
        return NetConfig.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{(byte) 0xDA, (byte) 0xCE});
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> params = new HashMap<>();
        params.put(xorDecode(new byte[]{}, new byte[]{(byte) 0xD0, (byte) 0x61}), appId);
        params.put(xorDecode(new byte[]{}, new byte[]{(byte) 0x8F, (byte) 0xB4}), deviceId);
        return params;
    }

    // XORs the data with the repeating key and reads the result as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Parsed result holding the reply message and at most two ranked hosts; the list starts out
     * empty.
     */
    public static class RankResult {
        public List<PKGameHostRankContent.RankedHost> hostRanks = new ArrayList<>();
        public String message;
    }
}
