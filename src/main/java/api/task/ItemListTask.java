/*
 * Builds a cached, hash-signed request that sends a key and a page size and turns an array in the
 * JSON reply into a list of NameInfo items as the payload. getUrl joins the base URL with a
 * decoded path, getExtraParams sends both fields plus one fixed decoded pair, and getParams
 * returns null. parseErrorCode returns 1 on status 200 and 2 on any other status or on any
 * exception; a reply lacking the array still counts as success with a null payload.
 */
package api.task;

import app.bridge.ViewUtils;
import codec.StringDecoder;
import codec.DecoderHolder;
import app.logging4.FileLogger;
import app.model7.NameInfo;
import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.text.UiHelper;
import app.util5.EventCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemListTask extends SessionManager.ApiRequest {

    public static final String LOG_TAG;

    public String key;
    /**
     * Sent as an int through UiHelper.putIntoMap; the constructor fixes it at 3, and the public
     * field can be reassigned before the params are built.
     */
    public int pageSize;

    static {
        byte[] data = {};
        byte[] xorKey = {121, 60};
        // XOR the bytes with the repeating key
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= xorKey.length) {
                k = 0;
            }
            data[i] ^= xorKey[k];
        }
        LOG_TAG = new String(data, StandardCharsets.UTF_8);
    }

    public ItemListTask(String key, EventCallback callback) {
        super(true);
        this.key = key;
        this.pageSize = 3;
        this.callback = callback;
        this.fromCache = true;
        this.addHashSign = true;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public int parseErrorCode(String responseValue) {
        StringDecoder decoder = DecoderHolder.decoder;
        FileLogger.logInfo(LOG_TAG, ViewUtils.appendDecoded(decoder, new byte[]{}, new byte[]{}, new StringBuilder(), responseValue), false);
        try {
            JSONObject object = new JSONObject(responseValue);

            if (object.optInt(decoder.decode(new byte[]{}, new byte[]{})) == 200) {
                // optJSONArray returns null when the field is absent or not an array, which leads
                // to a null payload with result 1, so callers must allow a null list.
                JSONArray array = object.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
                ArrayList<NameInfo> list;
                if (array == null) {
                    list = null;
                } else {
                    int length = array.length();
                    // Sized to the array length as an upper bound; skipped entries leave the list
                    // shorter.
                    list = new ArrayList<>(length);
                    for (int i = 0; i < length; i++) {
                        // Each entry is parsed on its own: for the array [obj, 5, obj],
                        // getJSONObject(1) throws, that entry is skipped, and the list ends with
                        // two items.
                        try {
                            NameInfo item = NameInfo.fromJson(array.getJSONObject(i));
                            // Entries for which NameInfo.fromJson gives null are dropped instead
                            // of stored.
                            if (item != null) {
                                list.add(item);
                            }
                        } catch (JSONException e) {
                            // skip entries that are not objects
                        }
                    }
                }
                payload = list;
                return 1;
            }
        } catch (JSONException e) {
            FileLogger.logError(LOG_TAG, e);
        } catch (Exception e) {
        }
        // Reached for any status other than 200 and after either catch.
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(NetConfig.getBaseUrl());
        byte[] data = {};
        byte[] xorKey = {30, 27};
        // XOR the bytes with the repeating key
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= xorKey.length) {
                k = 0;
            }
            data[i] ^= xorKey[k];
        }
        return builder.append(new String(data, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> params = new HashMap<>();
        StringDecoder decoder = DecoderHolder.decoder;
        params.put(decoder.decode(new byte[]{}, new byte[]{}), key);
        String pageSizeName = decoder.decode(new byte[]{}, new byte[]{});
        UiHelper.putIntoMap(new StringBuilder(), pageSize, "", params, pageSizeName);
        // A fixed decoded name and value pair sent with every request.
        params.put(decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}));
        return params;
    }
}
