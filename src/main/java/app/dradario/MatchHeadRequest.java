/*
 * Builds an API request that fetches list data for one match. The request sends matchId as an
 * extra parameter to a path under the base URL, and parseErrorCode reads the response. On a
 * success code with a data object, it saves the object's JSON in PrefsStore, then builds two
 * titled ItemGroups from two arrays and puts them in payload. It returns 1 for success and 2 for
 * every other case.
 */
package app.dradario;

import android.text.TextUtils;

import app.net.request.SessionManager;
import app.net.request.SessionManager.ApiRequest.NoopCallback;

import app.crash.PrefsStore;
import app.context.AppGlobals;
import app.network3.NetConfig;
import app.model3.ItemGroup;
import app.model3.StringItem;
import app.util5.EventCallback;

import codec.DecoderHolder;

import codec.StringDecoder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchHeadRequest extends SessionManager.ApiRequest {
    /**
     * The constructor overwrites this initial decoded value with its argument.
     */
    public String matchId = decodeString(new byte[]{36,89}, new byte[]{9,104});


    public MatchHeadRequest(String matchId, EventCallback callback){
        super(true);
        this.matchId = matchId;
        // A null callback is replaced with NoopCallback, so the request always has a callback to
        // notify.
        this.callback = callback != null ? callback : new NoopCallback(this);
        this.addHashSign = true;
    }

    // XOR-decodes data in place with a repeating key
    private static String decodeString(byte[] data, byte[] key) {
        // Same repeating-key XOR as the other helpers: key index 0, 1, 0, 1 over four data bytes
        // with a 2-byte key. The data array is changed in place.
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public int parseErrorCode(String jsonStr) {
        if(TextUtils.isEmpty(jsonStr)){
            // Here 1 means success and 2 means failure, and an empty body counts as failure.
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            StringDecoder decoder = DecoderHolder.decoder;
            int code = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{54,9}));
            // Any code other than 200, or a missing data object, falls through to the final return
            // of 2.
            if(code == 200){
                JSONObject json = jsonObject.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                if(json != null){
                    PrefsStore store = PrefsStore.getInstance(AppGlobals.getContext());
                    String headList = json.toString();
                    // The raw JSON is written to the editor and to the cache under one key. It is
                    // stored before the arrays are checked, so it is kept even when this method
                    // then returns 2.
                    store.editor.putString("match_fill_headlist", headList);
                    store.cacheValue("match_fill_headlist", headList);
                    JSONArray creditArray = json.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
                    JSONArray debitArray = json.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
                    List<StringItem> creditItems = StringItem.parseList(creditArray);
                    List<StringItem> debitItems = StringItem.parseList(debitArray);
                    // StringItem.parseList may give null for either array, and both lists must be
                    // present for a result.
                    if(creditItems != null && debitItems != null){
                        ItemGroup creditGroup = new ItemGroup();
                        creditGroup.items = creditItems;
                        creditGroup.title = decoder.decode(new byte[]{}, new byte[]{});
                        ItemGroup debitGroup = new ItemGroup();
                        debitGroup.items = debitItems;
                        debitGroup.title = decoder.decode(new byte[]{}, new byte[]{});

                        List<ItemGroup> list = new ArrayList<>();
                        list.add(creditGroup);
                        list.add(debitGroup);
                        // payload holds exactly two groups, in a fixed order: the credit group
                        // first, then the debit group.
                        payload = list;
                        return 1;
                    }else {
                        return 2;
                    }
                }

            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return 2;
    }


    @Override
    public String getUrl() {
        return NetConfig.getBaseUrl() + decodeString(new byte[]{},new byte[]{43,-44});
    }


    @Override
    public Map<String, String> getExtraParams() {
        Map<String,String> params = new HashMap<>();
        // The only extra parameter is matchId, sent under a decoded key.
        params.put(decodeString(new byte[]{},new byte[]{-15,-54}), matchId);
        return params;
    }


    @Override
    public Map<String, String> getParams() {
        // Returns null for the regular parameters, so matchId reaches the server only through
        // getExtraParams.
        return null;
    }
}
