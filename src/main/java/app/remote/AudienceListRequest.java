/*
 * Builds a hash-signed request for a list of grouped items and turns the server reply into those
 * groups. Constructor arguments fix the list type, keyword and sub type; getUrl and getExtraParams
 * derive the endpoint and query values from them, with key and path strings produced at run time
 * from byte arrays. parseErrorCode reads the reply, stores a Result2 in payload and returns 1 for
 * a parsed reply or 2 for an empty or unparsable one.
 */
package app.remote;

import android.text.TextUtils;
import android.util.Log;

import app.net.request.SessionManager;

import app.util.crypto.StringDecoderHolder;
import app.util5.EventCallback;
import app.live.config.Md5Utils;
import app.network3.NetConfig;
import app.model6.ItemGroup;
import app.model6.ItemInfo;
import util.AppUtils;

import codec.StringDecoder;

import app.log.GiftLogger;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AudienceListRequest extends SessionManager.ApiRequest {

    /**
     * Log tag for this request, built once when the class loads.
     */
    public static final String logTag;

    public String keyword;
    /**
     * -1 means no sub type, so getExtraParams leaves that parameter out.
     */
    public int subType = -1;
    public int listType;

    // Obfuscated strings are XOR-decoded with a repeating mask.
    static {
        byte[] encoded = {};
        byte[] mask = {102, -88};
        // j wraps to 0 at the mask length, so byte i is XORed with mask[i % 2]: bytes 0, 1, 2 use
        // mask[0], mask[1], mask[0].
        for (int i = 0, j = 0; i < encoded.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            encoded[i] ^= mask[j];
        }
        logTag = new String(encoded, StandardCharsets.UTF_8);
    }

    /**
     * listType 1 gets sub type 35; every other list type keeps -1 and sends no sub type.
     */
    public AudienceListRequest(String keyword, int listType, EventCallback callback) {
        super(false);
        this.keyword = keyword;
        this.listType = listType;
        if (listType == 1) {
            subType = 35;
        }
        this.callback = callback;
        jsonMethod = true;
        requireToken = true;
        addHashSign = true;
    }

    /**
     * Sets only listType and hash signing, so keyword stays null, subType stays -1 even for
     * listType 1, and no callback is stored.
     */
    public AudienceListRequest(int listType) {
        super(false);
        this.listType = listType;
        addHashSign = true;
    }

    @Override
    public String getUrl() {
        String baseUrl = NetConfig.getBaseUrl();
        byte[] encoded = {};
        byte[] mask = {-124, 89};
        for (int i = 0, j = 0; i < encoded.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            encoded[i] ^= mask[j];
        }
        // The decoded path is appended directly to the base URL with no separator added here.
        return baseUrl + new String(encoded, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        // The keyword entry is added only when keyword is neither null nor empty, the sub type
        // only when it is not -1, and the list type always. With listType 1 and keyword "a" the
        // map has three entries, sub type "35"; with listType 2 and no keyword it has one.
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(keyword)) {
            byte[] encoded = {};
            byte[] mask = {-122, -14};
            for (int i = 0, j = 0; i < encoded.length; i++, j++) {
                if (j >= mask.length) {
                    j = 0;
                }
                encoded[i] ^= mask[j];
            }
            params.put(new String(encoded, StandardCharsets.UTF_8), keyword);
        }
        if (subType != -1) {
            byte[] encoded = {};
            byte[] mask = {40, 22};
            for (int i = 0, j = 0; i < encoded.length; i++, j++) {
                if (j >= mask.length) {
                    j = 0;
                }
                encoded[i] ^= mask[j];
            }
            params.put(new String(encoded, StandardCharsets.UTF_8), String.valueOf(subType));
        }
        byte[] encoded = {};
        byte[] mask = {74, 6};
        for (int i = 0, j = 0; i < encoded.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            encoded[i] ^= mask[j];
        }
        params.put(new String(encoded, StandardCharsets.UTF_8), String.valueOf(listType));
        return params;
    }

    // Returns 1 when the response was parsed, 2 otherwise.
    @Override
    public int parseErrorCode(String response) {
        // A null or empty reply returns 2 at once and leaves payload unchanged.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }

        Result2 result = new Result2();
        List<ItemGroup> followingList = new ArrayList<>();
        List<ItemGroup> followList = new ArrayList<>();
        try {
            StringDecoder decoder = StringDecoderHolder.decoder;
            GiftLogger.log(logTag, decoder.decode(new byte[]{}, new byte[]{-21, 16}) + response, false);

            // getJSONObject throws when the top-level data object is missing, which the catch
            // turns into 2.
            JSONObject jsData = new JSONObject(response).getJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
            // Only list types 1, 2 and 5 read items; any other type still returns 1 with an empty
            // list.
            if (listType == 1 || listType == 2 || listType == 5) {
                JSONArray jaItem = jsData.getJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
                if (jaItem != null) {
                    for (int i = 0; i < jaItem.length(); ++i) {
                        JSONObject itemObj = jaItem.getJSONObject(i);
                        if (itemObj != null) {
                            byte[] objectKey = {};
                            byte[] objectMask = {97, -31};
                            for (int k = 0, m = 0; k < objectKey.length; k++, m++) {
                                // Same repeating two-byte mask as the static block, with the mask
                                // length written as 2.
                                if (m >= 2) {
                                    m = 0;
                                }
                                objectKey[k] ^= objectMask[m];
                            }
                            ItemGroup itemGroup = ItemGroup.fromJson(itemObj.optJSONObject(new String(objectKey, StandardCharsets.UTF_8)));
                            byte[] arrayKey = {};
                            byte[] arrayMask = {-80, -41};
                            for (int k = 0, m = 0; k < arrayKey.length; k++, m++) {
                                if (m >= 2) {
                                    m = 0;
                                }
                                arrayKey[k] ^= arrayMask[m];
                            }
                            JSONArray ja = itemObj.optJSONArray(new String(arrayKey, StandardCharsets.UTF_8));
                            // items is always set, so a group with no item array ends up with an
                            // empty list, not null.
                            itemGroup.items = new ArrayList<>();
                            if (ja != null) {
                                for (int j = 0; j < ja.length(); ++j) {
                                    ItemInfo item = new ItemInfo();
                                    ItemInfo.populateFromJson(ja.getJSONObject(j), item);
                                    itemGroup.items.add(item);
                                }
                            }
                            // The group key comes from the whole element's JSON text, not from the
                            // parsed group alone.
                            itemGroup.groupKey = Md5Utils.md5(itemObj.toString());
                            followingList.add(itemGroup);
                        }
                    }
                }
            }
            result.items = followingList;

            // payload is set only on this path, so callers should read it only after a return of
            // 1.
            this.payload = result;
            return 1;
        } catch (Exception e) {
            byte[] encoded = {};
            byte[] mask = {-32, -89};
            for (int k = 0, m = 0; k < encoded.length; k++, m++) {
                if (m >= 2) {
                    m = 0;
                }
                encoded[k] ^= mask[m];
            }
            String message = new String(encoded, StandardCharsets.UTF_8);
            int logLevel = GiftLogger.logLevel;
            Log.getStackTraceString(e);
            // The error message is logged only when AppUtils.enabled is set; any exception still
            // returns 2.
            if (AppUtils.enabled) {
                GiftLogger.logError(message);
            }
            return 2;
        }
    }

    /**
     * Holds the parsed groups; after a successful parse items is never null.
     */
    public static class Result2 {
        public List<ItemGroup> items;
    }
}
