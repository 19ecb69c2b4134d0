/*
 * Builds a session API request for recharge commodity data and parses the response into an
 * ItemPage. The constructor stores the request type and cache flag, and installs a NoopCallback
 * when no callback is given. getParams sends a decoded key and value plus the request type.
 * parseErrorCode walks the JSON: it stores a filled ItemPage in payload and returns 1, or returns
 * 2 on empty text, malformed JSON or no item entries.
 */
package app.net5;

import android.text.TextUtils;
import android.util.ArrayMap;

import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.util5.EventCallback;
import codec.StringDecoder;
import commodity.CommodityItem;
import codec.DecoderHolder;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeApiRequest extends SessionManager.ApiRequest {

    public final int requestType;
    public boolean useCache = false;

    @Override
    public String getBaseUrl() {
        byte[] b = {};
        byte[] b2 = {0x48, 0x62};
        int sl = b.length;
        int c = 0;
        int d2 = 0;
        while (c < sl) {
            if (d2 >= b2.length) {
                d2 = 0;
            }
            b[c] = (byte) (b[c] ^ b2[d2]);
            c += 1;
            d2 += 1;
        }
        return NetConfig.getBaseUrl() + new String(b, StandardCharsets.UTF_8);
    }

    public RechargeApiRequest(int requestType, EventCallback callBack, boolean useCache) {
        super(false);
        this.useCache = useCache;
        this.requestType = requestType;
        // The fallback callback means the request always holds a non-null callback.
        if (callBack != null) {
            this.callback = callBack;
        } else {
            this.callback = new NoopCallback(this);
        }
    }

    @Override
    public Map<String, String> getParams() {
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        StringDecoder stringDecoder = DecoderHolder.decoder;
        byte[] b = {};
        String key = stringDecoder.decode(b, new byte[0]);
        byte[] b2 = {};
        byte[] b22 = {};
        arrayMap.put(key, useCache ? stringDecoder.decode(b2, b22) : stringDecoder.decode(b2, b22));
        byte[] b3 = {};
        StringDecoder stringDecoder2 = DecoderHolder.decoder;
        byte[] b4 = {};
        // The request type is sent as decimal text, so 3 becomes "3".
        arrayMap.put(stringDecoder2.decode(b3, b4), String.valueOf(this.requestType));
        return arrayMap;
    }

    @Override
    public Map<String, String> getExtraParams() {
        // No parameters are added beyond those from getParams.
        return null;
    }

    @Override
    public int parseErrorCode(String str) {
        // Null or empty text counts as failure code 2 and is not parsed.
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        ItemPage itemPage = new ItemPage();
        try {
            JSONObject jSONObject = new JSONObject(str);
            StringDecoder stringDecoder = DecoderHolder.decoder;
            byte[] b = {-9, 0x7F, -25, 0x7F};
            // getJSONObject throws JSONException when the key is missing, which reaches the catch
            // and yields 2.
            JSONObject jSONObject2 = jSONObject.getJSONObject(stringDecoder.decode(b, new byte[] {-109, 0x1E}));
            if (jSONObject2 == null) {
                return 2;
            }
            StringDecoder stringDecoder2 = DecoderHolder.decoder;
            byte[] b2 = {};
            byte[] b3 = {};
            JSONObject jSONObject3 = jSONObject2.getJSONObject(stringDecoder2.decode(b2, b3));
            StringDecoder stringDecoder3 = DecoderHolder.decoder;
            byte[] b4 = {};
            byte[] b5 = {};
            // Both long values are read only to confirm they exist and are numeric; a missing or
            // non-numeric one throws, giving 2.
            jSONObject3.getLong(stringDecoder3.decode(b4, b5));
            StringDecoder stringDecoder4 = DecoderHolder.decoder;
            byte[] b6 = {};
            byte[] b7 = {};
            jSONObject3.getLong(stringDecoder4.decode(b6, b7));
            StringDecoder stringDecoder5 = DecoderHolder.decoder;
            byte[] b8 = {};
            byte[] b9 = {};
            // optString does not throw when the cursor is absent, so a page without a cursor still
            // parses.
            itemPage.nextCursor = jSONObject2.optString(stringDecoder5.decode(b8, b9));
            StringDecoder stringDecoder6 = DecoderHolder.decoder;
            byte[] b10 = {};
            byte[] b11 = {};
            JSONArray optJSONArray = jSONObject2.optJSONArray(stringDecoder6.decode(b10, b11));
            // A missing or empty item array falls through to return 2, even when the earlier
            // fields parsed.
            if (optJSONArray != null && optJSONArray.length() > 0) {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    CommodityItem item = CommodityItem.fromJson(optJSONArray.getJSONObject(i));
                    // Entries that fromJson turns into null are skipped. The page is still stored
                    // when the array had entries, so it can hold no items.
                    if (item != null) {
                        itemPage.items.add(item);
                    }
                }
                // payload is set only on this path, so callers should read it only after a result
                // of 1.
                this.payload = itemPage;
                return 1;
            }
        } catch (JSONException e) {
            // Every JSON error is printed and reported as code 2.
            e.printStackTrace();
        }
        return 2;
    }
}
