/*
 * Fetches match-quality comment options and stores them through PrefsStore rather than in payload.
 * On a 200 reply the data object is serialized to a string and saved with
 * setMatchQualityCommentOptions. An empty reply, or any exception while parsing, instead writes an
 * empty string under match_quality_comment_options to both the editor and the store's cache. A
 * non-200 status returns 2 and leaves whatever options were stored before.
 */
package api3;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.context.AppGlobals;
import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.util5.EventCallback;
import app.crash.PrefsStore;

public class MatchQualityOptionsRequest extends SessionManager.ApiRequest {
    /**
     * Sets listener to null and turns addHashSign on. The one-argument constructor runs this first
     * and then attaches its callback through setCallback.
     */
    public MatchQualityOptionsRequest() {
        super(true);
        this.addHashSign = true;
        this.listener = null;
    }

    public MatchQualityOptionsRequest(EventCallback callback) {
        this();
        setCallback(callback);
    }

    @Override
    public int parseErrorCode(String responseText) {
        if (TextUtils.isEmpty(responseText)) {
            PrefsStore store = PrefsStore.getInstance(AppGlobals.getContext());
            // Clears the stored options in both places the store keeps them: the editor and its
            // cached value.
            store.editor.putString("match_quality_comment_options","");
            store.cacheValue("match_quality_comment_options","");
            return 2;
        }

        try {
            JSONObject root = new JSONObject(responseText);
            // XOR-decode the field name
            byte[] encoded = {};
            byte[] mask = {(byte) 0xc3, (byte) 0xb6};
            for (int i = 0, j = 0; i < encoded.length; i++, j++) {
                if (j >= mask.length) {
                    j = 0;
                }
                encoded[i] ^= mask[j];
            }
            int code = root.optInt(new String(encoded, StandardCharsets.UTF_8));
            if (code == 200) {
                byte[] encoded2 = {};
                byte[] mask2 = {(byte) 0x0d, (byte) 0x80};
                for (int i = 0, j = 0; i < encoded2.length; i++, j++) {
                    if (j >= mask2.length) {
                        j = 0;
                    }
                    encoded2[i] ^= mask2[j];
                }
                JSONObject data = root.optJSONObject(new String(encoded2, StandardCharsets.UTF_8));
                PrefsStore store = PrefsStore.getInstance(AppGlobals.getContext());
                // If the data object is absent, optJSONObject gives null and toString throws. The
                // broad catch below then clears the stored options and returns 2.
                JSONObject realdata = data;
                store.setMatchQualityCommentOptions(realdata.toString());

                return 1;
            } else {
                return 2;
            }
        } catch (Exception e) {
            PrefsStore store = PrefsStore.getInstance(AppGlobals.getContext());
            store.editor.putString("match_quality_comment_options","");
            store.cacheValue("match_quality_comment_options","");
            return 2;
        }
    }

    @Override
    public String getUrl() {
        String base = NetConfig.getBaseUrl();
        byte[] encoded = {};
        byte[] mask = {(byte) 0x71, (byte) 0x58};
        for (int i = 0, j = 0; i < encoded.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            encoded[i] ^= mask[j];
        }
        return base + new String(encoded, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> params = new HashMap<String,String>();
        return params;
    }
}
