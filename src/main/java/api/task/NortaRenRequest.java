/*
 * Fetches one page of NortaRen users for a target id, 50 per page, with fromCache and isEncrypt
 * set. getExtraParams supplies the target id, page and page size, and getUrl appends a decoded
 * suffix to the network base URL. parseErrorCode logs the raw response and checks that the status
 * field is 200. It then reads an array nested inside an object of the response and passes it to
 * NortaRenUserInfo.parseNortaRenInfo, storing the result in payload and returning 1. All failures
 * return 2.
 */
package api.task;

import codec.StringDecoder;

import com.lorvavan.audio.room.max.presenter.beam.invite.NortaRenUserInfo;

import codec.DecoderHolder;

import textutil.BuilderUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.logging4.FileLogger;

import app.network3.NetConfig;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.request.SessionManager.ApiRequest;

import app.text.UiHelper;

import app.util5.EventCallback;

public class NortaRenRequest extends ApiRequest {
    /**
     * Logging tag decoded once when the class loads, with the key cycled over the data bytes.
     */
    public static final String TAG;

    static {
        byte[] data = new byte[] {};
        byte[] key = new byte[] { -57, 111 };
        int i = 0;
        int i2 = 0;
        while (i < data.length) {
            if (i2 >= key.length) {
                i2 = 0;
            }
            data[i] ^= key[i2];
            i++;
            i2++;
        }
        TAG = new String(data, StandardCharsets.UTF_8);
    }

    public int pageSize;
    public String targetId;
    public int page;

    public NortaRenRequest(String targetId, int page, EventCallback callback) {
        super(true);
        this.targetId = targetId;
        this.page = page;
        this.pageSize = 50;
        this.callback = callback;
        this.fromCache = true;
        this.isEncrypt = true;
    }

    @Override
    public int parseErrorCode(String res) {
        StringBuilder sb = new StringBuilder();
        byte[] data = new byte[0];
        StringDecoder decoder = DecoderHolder.decoder;
        FileLogger.logInfo(TAG, BuilderUtils.appendDecodedAndBuild(decoder, data, new byte[0], sb, res), false);
        try {
            JSONObject jsonObject = new JSONObject(res);
            // optInt gives 0 for a missing status, so an absent field fails the same way as a
            // non-200 code.
            if (jsonObject.optInt(decoder.decode(new byte[0], new byte[0])) != 200) {
                return 2;
            }
            // If the outer object is missing, optJSONObject returns null and the chained
            // optJSONArray throws a NullPointerException. The general catch turns that into 2.
            this.payload = NortaRenUserInfo.parseNortaRenInfo(jsonObject.optJSONObject(decoder.decode(new byte[0], new byte[0])).optJSONArray(decoder.decode(new byte[0], new byte[0])));
            return 1;
        } catch (JSONException exception) {
            FileLogger.logError(TAG, exception);
            return 2;
        } catch (Exception e) {
            return 2;
        }
    }

    @Override
    public Map<String, String> getExtraParams() {
        HashMap<String, String> hashMap = new HashMap<>();
        byte[] data = new byte[0];
        StringDecoder decoder = DecoderHolder.decoder;
        hashMap.put(decoder.decode(data, new byte[0]), this.targetId);
        String str = decoder.decode(new byte[0], new byte[0]);
        // page and pageSize are ints, so they go through UiHelper.putIntoMap with their decoded
        // keys instead of a direct put.
        UiHelper.putIntoMap(new StringBuilder(), this.page, "", hashMap, str);
        String str2 = decoder.decode(new byte[0], new byte[0]);
        UiHelper.putIntoMap(new StringBuilder(), this.pageSize, "", hashMap, str2);
        return hashMap;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(NetConfig.getBaseUrl());
        byte[] data = new byte[] {};
        byte[] key = new byte[] { 44, 15 };
        int i = 0;
        int i2 = 0;
        while (i < data.length) {
            if (i2 >= key.length) {
                i2 = 0;
            }
            data[i] ^= key[i2];
            i++;
            i2++;
        }
        sb.append(new String(data, StandardCharsets.UTF_8));
        return sb.toString();
    }
}
