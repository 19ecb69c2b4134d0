/*
 * Defines an API request whose URL is the configured base URL plus a decoded path; getParams and
 * getExtraParams return null. parseErrorCode reads a decoded data object and a nested object
 * inside it. From these it builds an ItemGroup out of an optional card object and a kind, fills
 * the group's items from an optional array and stores it in a SessionEntry as payload. It returns
 * 1 whenever the required objects parse, even if no group is built, and 2 on empty input or any
 * exception.
 */
package app.remote;

import android.text.TextUtils;

import app.live.config.Md5Utils;
import util.log.Logger2;
import app.model6.ExtendedItemInfo;
import app.model6.ItemGroup;
import app.net.request.SessionManager;
import app.network3.NetConfig;
import codec.StringDecoder;
import app.util.crypto.StringDecoderHolder;
import app.util5.EventCallback;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseParser extends SessionManager.ApiRequest {
    public static final String LOG_TAG;

    static {
        byte[] value = {};
        byte[] key = {-77, -34};
        int valueLen = value.length;
        int keyLen = key.length;
        int valueIndex = 0;
        int keyIndex = 0;
        while (valueIndex < valueLen) {
            if (keyIndex >= keyLen) {
                keyIndex = 0;
            }
            value[valueIndex] ^= key[keyIndex];
            valueIndex++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // Decoded once on class load with the same repeating-key XOR used in getUrl.
        LOG_TAG = new String(value, charset);
    }

    public ResponseParser(EventCallback callback) {
        super(true);
        this.callback = callback;
        this.fromCache = true;
        this.useCache = true;
    }

    @Override
    public String getUrl() {
        // The path is XOR-decoded again on every call rather than kept in a field.
        StringBuilder builder = new StringBuilder().append(NetConfig.getBaseUrl());
        byte[] value = {};
        byte[] key = {35, 47};
        int valueLen = value.length;
        int keyLen = key.length;
        int valueIndex = 0;
        int keyIndex = 0;
        while (valueIndex < valueLen) {
            if (keyIndex >= keyLen) {
                keyIndex = 0;
            }
            value[valueIndex] ^= key[keyIndex];
            valueIndex++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(value, charset)).toString();
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        return null;
    }

    @Override
    public int parseErrorCode(String responseString) {
        if (TextUtils.isEmpty(responseString)) {
            // Null or empty responses map to code 2, the same as a parse failure.
            return 2;
        }
        try {
            SessionEntry holder = new SessionEntry();
            JSONObject resp = new JSONObject(responseString);
            byte[] dataKey = {-37, -111, -53, -111};
            byte[] dataMask = {-65, -16};
            StringDecoder decoder = StringDecoderHolder.decoder;
            // getJSONObject throws when the data or nested object is absent, which the catch turns
            // into 2. The card, array and kind lookups are optional and fall back to null or 0.
            JSONObject data = resp.getJSONObject(decoder.decode(dataKey, dataMask));
            JSONObject live = data.getJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
            JSONObject card = live.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
            JSONArray dataArray = live.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
            int cardType = data.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            ItemGroup group = ItemGroup.fromJsonWithKind(card, cardType);
            // When fromJsonWithKind yields null, payload keeps its previous value and the method
            // still returns 1.
            if (group != null) {
                // groupKey is an MD5 of the nested object's JSON text, so identical content gives
                // identical keys.
                group.groupKey = Md5Utils.md5(live.toString());
                // items starts empty and stays empty when the array is missing.
                group.items = new ArrayList<>();
                if (dataArray != null) {
                    for (int i = 0; i < dataArray.length(); i++) {
                        // A non-object element throws, ending the whole parse with code 2 and no
                        // new payload.
                        JSONObject item = dataArray.getJSONObject(i);
                        ExtendedItemInfo info = new ExtendedItemInfo();
                        ExtendedItemInfo.populateExtraFromJson(item, info);
                        group.items.add(info);
                    }
                }
                holder.data = group;
                payload = holder;
            }
            return 1;
        } catch (Exception e) {
            // Logs the exception to file before reporting failure.
            Logger2.logExceptionToFile(LOG_TAG, e, true);
            return 2;
        }
    }

    /**
     * Payload wrapper holding the parsed group.
     */
    public static class SessionEntry {
        public ItemGroup data;
    }
}
