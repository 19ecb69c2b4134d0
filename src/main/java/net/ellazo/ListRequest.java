/*
 * Builds a paged list request. The constructor stores a query, a page index and a callback.
 * getExtraParams sends the query, the page index and one fixed pair, and getUrl appends a decoded
 * path to the base URL. parseErrorCode reads the status and, on 200, turns a JSON array into
 * BeamApplyUserItem entries stored in payload. Most keys here come from the shared
 * DecoderHolder.decoder; the class's own decode is used only for TAG and the path.
 */
package net.ellazo;

import app.logging4.FileLogger;
import app.net.request.SessionManager;
import app.network3.NetConfig;
import util.StringHelper;
import app.util5.EventCallback;

import beam.apply.dialog.BeamApplyUserItem;

import codec.DecoderHolder;

import codec.StringDecoder;

import textutil.TextHelper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListRequest extends SessionManager.ApiRequest {
    public static final String TAG = decode(new byte[]{}, new byte[]{67, 48});
    public String query;
    public int pageIndex;

    public ListRequest(String query, int pageIndex, EventCallback callback) {
        super(true);
        this.query = query;
        this.pageIndex = pageIndex;
        this.callback = callback;
        fromCache = true;
        addHashSign = true;

    }

    @Override
    public int parseErrorCode(String json) {
        StringDecoder decoder = DecoderHolder.decoder;
        FileLogger.logInfo(TAG,  TextHelper.appendDecoded(decoder, new byte[]{}, new byte[]{}, new StringBuilder(), json), false);
        try{
            JSONObject jsonObject = new JSONObject(json);
            // optInt yields 0 for a missing or non-numeric status, which leads to a return of 2.
            int status = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            if(status == 200){
                // A missing or non-array field makes getJSONArray throw, and the outer catch turns
                // that into 2.
                JSONArray usersArray = jsonObject.getJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
                ArrayList<BeamApplyUserItem> users = null;
                if (usersArray != null) {
                    // The capacity matches the array length, so adding the entries never grows the
                    // list.
                    users = new ArrayList<>(usersArray.length());
                    for (int i = 0; i < usersArray.length(); i++) {
                        try {
                            // An element that fails to parse ends the loop. For an array of 5
                            // where index 2 fails, payload holds entries 0 and 1 and the method
                            // still returns 1.
                            users.add(BeamApplyUserItem.fromJson(usersArray.getJSONObject(i)));
                        } catch (JSONException e) {
                            // Keep the entries parsed so far
                            break;
                        }
                    }
                }
                payload = users;
                return 1;
            }
            else return 2;

        }catch (JSONException e){
            FileLogger.logError(TAG, e);
            return 2;
        }
    }

    @Override
    public String getUrl() {
        return NetConfig.getBaseUrl() + decode(new byte[]{}, new byte[]{45, -112});
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        HashMap<String,String> map = new HashMap<>();
        StringDecoder decoder = DecoderHolder.decoder;
        map.put(decoder.decode(new byte[]{}, new byte[]{}), query);
        String pageKey = decoder.decode(new byte[]{}, new byte[]{});
        // pageIndex is an int while the map holds strings, so it goes through
        // StringHelper.putAppended with the map and key rather than map.put.
        StringHelper.putAppended(new StringBuilder(), pageIndex, "", map, pageKey);
        map.put(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
        return map;
    }

    // XORs data with a repeating key and reads the result as UTF-8
    private static String decode(byte[] data, byte[] key) {
        // The same in-place repeating-key XOR as the other request classes: k wraps to 0 once it
        // passes the key's end.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }


}
