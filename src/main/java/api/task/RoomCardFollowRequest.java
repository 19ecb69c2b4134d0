/*
 * Fetches one page of follow users for a target id, 20 per page, with fromCache and isEncrypt set
 * and no callback assigned. parseErrorCode decodes its JSON keys inline with a repeating XOR and
 * requires a status of 200. It stores RoomCardFollowUserInfo.parse's result in payload. Every
 * exception, JSON or otherwise, returns 2 without logging. getUrl appends a decoded suffix to the
 * network base URL.
 */
package api.task;

import codec.StringDecoder;

import com.lorvavan.audio.bean.RoomCardFollowUserInfo;

import codec.DecoderHolder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.network3.NetConfig;

import org.json.JSONObject;

import app.net.request.SessionManager.ApiRequest;

import app.text.UiHelper;

public class RoomCardFollowRequest extends ApiRequest {
    public int pageSize;
    public int page;
    public String targetId;

    public RoomCardFollowRequest(String targetId, int page) {
        super(true);
        this.targetId = targetId;
        this.page = page;
        // Page size here is 20, not the 50 used by AudienceListRequest.
        this.pageSize = 20;
        this.fromCache = true;
        this.isEncrypt = true;
    }

    @Override
    public int parseErrorCode(String res) {
        try {
            JSONObject jsonObject = new JSONObject(res);
            byte[] data = new byte[] {};
            byte[] key = new byte[] { 26, 53 };
            int i = 0;
            int i2 = 0;
            // Each data byte is XORed with the key byte at index i mod key length before UTF-8
            // decoding.
            while (i < data.length) {
                if (i2 >= key.length) {
                    i2 = 0;
                }
                data[i] ^= key[i2];
                i++;
                i2++;
            }
            // A missing status reads as 0 through optInt, so it fails like any non-200 code.
            if (jsonObject.optInt(new String(data, StandardCharsets.UTF_8)) != 200) {
                return 2;
            }
            byte[] data2 = new byte[] {};
            byte[] key2 = new byte[] { -33, -13 };
            int i3 = 0;
            int i4 = 0;
            while (i3 < data2.length) {
                if (i4 >= key2.length) {
                    i4 = 0;
                }
                data2[i3] ^= key2[i4];
                i3++;
                i4++;
            }
            this.payload = RoomCardFollowUserInfo.parse(jsonObject.optJSONObject(new String(data2, StandardCharsets.UTF_8)));
            return 1;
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
        String decode = decoder.decode(new byte[0], new byte[0]);
        // The int page and pageSize values are added through UiHelper.putIntoMap under decoded
        // keys.
        UiHelper.putIntoMap(new StringBuilder(), this.page, "", hashMap, decode);
        String decode2 = decoder.decode(new byte[0], new byte[0]);
        UiHelper.putIntoMap(new StringBuilder(), this.pageSize, "", hashMap, decode2);
        return hashMap;
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(NetConfig.getBaseUrl());
        byte[] data = new byte[] {};
        byte[] key = new byte[] { -74, -42 };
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

    @Override
    public Map<String, String> getParams() {
        // Returns null; request parameters are built in getExtraParams.
        return null;
    }
}
