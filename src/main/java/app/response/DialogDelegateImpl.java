/*
 * Defines an API request, checked against the session and cached, whose reply is JSON turned into
 * a PagedResult stored in payload. The constructor swaps a null callback for a NoopCallback, so
 * the callback field is never null. parseErrorCode logs the raw reply before checking it. On code
 * 200 it reads a data object into a sequence number and an item list. On code 120101 it stores a
 * PagedResult built with true, and any other code, empty reply or malformed JSON returns 2.
 */
package app.response;

import android.text.TextUtils;

import app.bridge.ViewUtils;
import codec.DecoderHolder;
import app.logging.Logger2;
import listing.Item;
import listing.PagedResult;
import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.util5.EventCallback;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request whose response is parsed into a {@link PagedResult}.
 */
public class DialogDelegateImpl extends SessionManager.ApiRequest {

    /**
     * Tag for logging the raw reply in parseErrorCode; set once by the static block below.
     */
    public static final String logTag;

    static {
        byte[] encoded = {};
        byte[] key = {-54, -80};
        // Each byte is XORed with the key bytes in turn, and k wraps to 0 at key.length: byte 0
        // uses key[0], byte 1 uses key[1], byte 2 uses key[0] again.
        for (int i = 0, k = 0; i < encoded.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            encoded[i] ^= key[k];
        }
        logTag = new String(encoded, StandardCharsets.UTF_8);
    }

    public DialogDelegateImpl(EventCallback callback) {
        super(true);

        // NoopCallback is bound to this request.
        this.callback = callback != null ? callback : new NoopCallback(this);
        this.shouldCheckSession = true;
        this.useCache = true;
    }

    @Override
    public String getBaseUrl() {
        byte[] encoded = {};
        byte[] key = {-125, 33};
        for (int i = 0, k = 0; i < encoded.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            encoded[i] ^= key[k];
        }
        // The path is appended to NetConfig's base URL on each call, so a changed base URL is used
        // by later calls.
        return NetConfig.getBaseUrl() + new String(encoded, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        return null;
    }

    // Returns 1 once the payload is set, 2 when the response cannot be used.
    @Override
    public int parseErrorCode(String response) {
        // Logging comes before the empty check, so empty and malformed replies are logged too.
        Logger2.log(logTag, ViewUtils.appendDecoded(DecoderHolder.decoder, new byte[]{}, new byte[]{}, new StringBuilder(), response), false);

        if (TextUtils.isEmpty(response)) {
            return 2;
        }

        try {
            JSONObject json = new JSONObject(response);

            // optInt yields 0 when the key is missing or not numeric, which reaches the else
            // branch and returns 2.
            int returnCode = json.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));

            if (returnCode == 200) {
                JSONObject data = json.optJSONObject(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                if (data == null) {
                    return 2;
                }

                PagedResult result = new PagedResult(false);
                result.sequence = data.optLong(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                data.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));

                JSONArray list = data.optJSONArray(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));

                // optJSONArray gives null when the array is absent, and that null goes to
                // Item.parseList as is.
                result.children = Item.parseList(list);

                this.payload = result;

                return 1;
            } else if (returnCode == 120101) {

                // Code 120101 still counts as handled (1), but the payload is built with true and
                // carries no parsed data.
                this.payload = new PagedResult(true);

                return 1;

            } else {
                return 2;
            }
        } catch (JSONException e) {
            // Malformed JSON returns 2 and leaves payload as it was.
            e.printStackTrace();

            return 2;
        }
    }
}
