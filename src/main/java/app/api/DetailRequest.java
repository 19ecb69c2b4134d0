/*
 * Builds a request that sends a name and password as extra parameters and turns a JSON reply into
 * a DetailResult. The base URL comes from NetConfig, and a path is rebuilt by XOR-ing a byte array
 * with a repeating two-byte mask. parseErrorCode reads the reply code, and only a code of 200
 * leads on to the data object, its status and its RoomBean. That result is stored in the inherited
 * payload field. getParams returns null, so every value this request carries goes through
 * getExtraParams.
 */
package app.api;

import android.text.TextUtils;

import codec.StringDecoder;
import codec.DecoderHolder;
import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.util5.EventCallback;
import app.session4.RoomBean;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailRequest extends SessionManager.ApiRequest {

    public String name;
    public String password;

    /**
     * The partnerId argument is accepted but not stored; only name, password and the callback are
     * kept.
     */
    public DetailRequest(String partnerId, String name, String password, EventCallback
            eventCallback) {
        // Passes true to the ApiRequest constructor, as PaymentRequest does; the other requests
        // here pass false.
        super(true);
        this.name = name;
        this.password = password;
        // An inherited flag that DetailRequest, PaymentRequest, ReportRequest and
        // StatusCheckRequest turn on; ListQueryRequest and TokenVerifyRequest leave it at its
        // inherited value.
        this.addHashSign = true;
        this.callback = eventCallback;
    }


    // Returns 1 on success and 2 on failure.
    @Override
    public int parseErrorCode(String json) {
        // A null or empty reply returns 2 before any parsing, so new JSONObject never sees it.
        if (TextUtils.isEmpty(json)) {
            return 2;
        }
        try {
            final JSONObject jsonObject = new JSONObject(json);
            final StringDecoder decoder = DecoderHolder.decoder;
            // optInt yields 0 when the key is missing or not numeric, so a reply without this
            // field takes the failure path.
            final int retcode = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{43, -115}));
            // Only 200 counts as success; any other code drops through to the final return 2.
            if (retcode == 200) {
                final DetailResult detailResult = new DetailResult();
                final JSONObject dataJson = jsonObject.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                dataJson.optString(decoder.decode(new byte[]{}, new byte[]{}));
                detailResult.status = dataJson.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                final JSONObject json1 = dataJson.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                // The nested object becomes the result's info through RoomBean.fromJsonObject,
                // called with the mode argument 1.
                detailResult.info = RoomBean.fromJsonObject(json1, 1);
                // payload is set only on success, so a failed parse leaves it as it was.
                payload = detailResult;
                return 1;
            }
        } catch (final JSONException e) {
            // Malformed JSON is printed and then falls through to return 2 rather than throwing.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        final String baseUrl = NetConfig.getBaseUrl();
        final byte[] pathBytes = {};
        final byte[] mask = {69, 60};
        // Each byte is XOR-ed with mask[j], and j goes back to 0 once it passes the mask's end.
        // For example, i=0 uses mask[0], i=1 uses mask[1], and i=2 resets j and uses mask[0]
        // again.
        for (int i = 0, j = 0; i < pathBytes.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            pathBytes[i] ^= mask[j];
        }
        // The decoded path is joined straight onto the base URL with no separator added, so any
        // slash must be part of one of the two pieces.
        return baseUrl + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getExtraParams() {
        final Map<String, String> params = new HashMap<>();
        final byte[] nameBytes = {};
        final byte[] mask = {-54, -77};
        for (int i = 0, j = 0; i < nameBytes.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            nameBytes[i] ^= mask[j];
        }
        // The key is rebuilt with the same repeating-mask XOR as getUrl, and it maps to the name
        // given to the constructor.
        params.put(new String(nameBytes, StandardCharsets.UTF_8), name);
        final byte[] nameBytes2 = {};
        final byte[] mask2 = {-69, -90};
        for (int i = 0, j = 0; i < nameBytes2.length; i++, j++) {
            if (j >= mask2.length) {
                j = 0;
            }
            nameBytes2[i] ^= mask2[j];
        }
        // The second key, decoded with its own mask, maps to the password.
        params.put(new String(nameBytes2, StandardCharsets.UTF_8), password);
        return params;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * A holder for a successful reply: status comes from the data object, and info is the RoomBean
     * parsed from its nested object.
     */
    public static class DetailResult {
        public RoomBean info;
        public int status;
    }


}
