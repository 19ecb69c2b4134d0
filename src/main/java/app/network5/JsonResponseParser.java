/*
 * Describes an API request that sends two integer ids to one endpoint, asks the base request to
 * add a hash sign and encrypt, and parses the reply body as JSON into payload. The constructor
 * sets these flags and the callback, while getUrl and getParams supply the target and the form
 * fields.
 */
package app.network5;

import android.text.TextUtils;

import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.text.UiHelper;
import app.util5.EventCallback;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponseParser extends SessionManager.ApiRequest {
    public int primaryId;
    public int secondaryId;

    public JsonResponseParser(int type, int secondary, int primary, EventCallback eventCallback) {
        super(true);
        this.secondaryId = secondary;
        this.primaryId = primary;
        this.callback = eventCallback;
        this.addHashSign = true;
        this.isEncrypt = true;
    }

    /**
     * Returns 1 after storing the parsed object in payload and 2 for null, empty or malformed
     * text; on a parse error payload keeps its earlier value.
     */
    @Override
    public int parseErrorCode(String json) {
        if (TextUtils.isEmpty(json)) {
            return 2;
        } else {
            try {
                this.payload = new JSONObject(json);
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }
    }

    /**
     * Joins NetConfig's base URL with a fixed path.
     */
    @Override
    public String getUrl() {
        return new StringBuilder().append(NetConfig.getBaseUrl()).append(xorDecode(new byte[0], new byte[]{81, 90})).toString();
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> result = new HashMap<>();

        String suffix = "";
        // Each id goes to UiHelper.putIntoMap with an empty suffix and its own key, which fills
        // result.
        UiHelper.putIntoMap(new StringBuilder(), this.primaryId, suffix, result, xorDecode(new byte[0], new byte[]{-89, -122}));
        UiHelper.putIntoMap(new StringBuilder(), this.secondaryId, suffix, result, xorDecode(new byte[0], new byte[]{104, -17}));
        return result;
    }

    /**
     * Supplies no extra parameter map.
     */
    @Override
    public Map<String, String> getExtraParams() {
        return null;
    }

    // XORs the bytes in place with the repeating key and reads them as UTF-8.
    private static String xorDecode(byte[] data, byte[] key) {
        int keyIndex = 0;
        // keyIndex wraps to 0 at the key's end; the data array is changed in place, so each call
        // passes a fresh array.
        for (int i = 0; i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
