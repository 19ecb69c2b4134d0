/*
 * Builds and parses the request that fetches a room's admin list. The URL is the configured base
 * URL followed by a decoded path. The only extra parameter carries the room id, and getParams
 * supplies none. parseErrorCode turns the JSON reply into a list of AdminItem objects, stores it
 * in payload and returns 1. It returns 2 for an empty reply, a status other than 200, a missing
 * array or a JSON error. The constructor passes true to the parent request and keeps the callback
 * in the inherited field.
 */
package app.room.admin;

import android.text.TextUtils;

import app.util5.EventCallback;

import codec.StringDecoder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.request.SessionManager;

import app.network3.NetConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import codec.DecoderHolder;

public class AdminListRequest extends SessionManager.ApiRequest {

    /**
     * Room whose admins are requested; it is sent as the value of the single extra parameter.
     */
    public String roomId;

    public AdminListRequest(String roomId, EventCallback callback) {
        super(true);
        this.roomId = roomId;
        this.callback = callback;
    }

    @Override
    public int parseErrorCode(String jsonResult) {
        // A null or empty reply is failure code 2 before any parsing is attempted.
        if (TextUtils.isEmpty(jsonResult)) {
            return 2;
        }
        // Entries collect here and reach payload only after the status check passes and every
        // element has been read.
        List<AdminItem> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            // decode the obfuscated key names
            byte[] data = {};
            // Each data byte is XORed with the key bytes in turn, wrapping to the first key byte
            // after the second, and the UTF-8 result is the name of the status field compared with
            // 200 below.
            byte[] key = {70, 3};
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
            // optInt gives 0 for an absent or non-numeric field, so a missing status falls through
            // to the final return of 2.
            if (jsonObject.optInt(new String(data, charset)) == 200) {
                byte[] data2 = {};
                byte[] key2 = {122, -74};
                int dataLength2 = data2.length;
                int keyLength2 = key2.length;
                int i2 = 0;
                int j2 = 0;
                while (i2 < dataLength2) {
                    if (j2 >= keyLength2) {
                        j2 = 0;
                    }
                    data2[i2] ^= key2[j2];
                    i2++;
                    j2++;
                }
                Charset charset2 = StandardCharsets.UTF_8;
                // The same two-byte XOR scheme yields the name of the entry array; optJSONArray
                // returns null when that field is absent or not an array, which is also code 2.
                JSONArray jsonArray = jsonObject.optJSONArray(new String(data2, charset2));
                if (jsonArray == null) {
                    return 2;
                }
                for (int index = 0; index < jsonArray.length(); index++) {
                    AdminItem item = new AdminItem();
                    // The cast expects every element to be an object; a JSONException from get is
                    // caught below.
                    JSONObject jsonObject2 = (JSONObject) jsonArray.get(index);
                    StringDecoder decoder = DecoderHolder.decoder;
                    // Field names come from the shared decoder, and optString gives an empty
                    // string when a field is missing, so an item may have empty name, avatar or
                    // userId.
                    item.name = jsonObject2.optString(decoder.decode(new byte[0], new byte[]{-45, -20}));
                    jsonObject2.optString(decoder.decode(new byte[0], new byte[]{}));
                    item.avatar = jsonObject2.optString(decoder.decode(new byte[0], new byte[]{}));
                    jsonObject2.optInt(decoder.decode(new byte[0], new byte[]{}));
                    item.userId = jsonObject2.optString(decoder.decode(new byte[0], new byte[]{}));
                    list.add(item);
                }
                // 表示收到了服务器返回的正确数据
                payload = list;
                return 1;
            }
        } catch (JSONException e) {
            // A malformed reply is logged and ends in the same code 2 as any other failure,
            // leaving payload untouched.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        // The result is the base URL with the decoded path appended directly, with no separator
        // added here.
        StringBuilder builder = new StringBuilder().append(NetConfig.getBaseUrl());
        byte[] data = {};
        byte[] key = {121, -32};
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
        // No regular parameters; the room id travels only through getExtraParams.
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        // A fresh map on each call holding one entry: the decoded key mapped to roomId.
        HashMap<String, String> params = new HashMap<>();
        byte[] data = {};
        byte[] key = {-61, 122};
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
        params.put(new String(data, charset), roomId);
        return params;
    }
}
