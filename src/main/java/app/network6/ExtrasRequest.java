/*
 * Builds an authenticated API request that sends an account id plus any chosen optional values,
 * and reads a numeric status from the reply. The caller fills an ExtraKeys instance's values map
 * using its static key constants. getExtraParams then copies each present entry into the request
 * parameters under a key produced by the shared DecoderHolder decoder. getUrl appends a path to
 * NetConfig's base URL, and parseErrorCode maps the reply to 1 for a status of 200 and to 2
 * otherwise, keeping no payload.
 */
package app.network6;

import codec.StringDecoder;
import codec.DecoderHolder;
import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.util5.EventCallback;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtrasRequest extends SessionManager.ApiRequest {

    /**
     * Sent unchanged as the first parameter and not checked for null here.
     */
    public String accountId;
    /**
     * Optional; when null, only the account id is sent.
     */
    public ExtraKeys extras;

    /**
     * Stores the arguments and sets the inherited callback and addHashSign fields; each of the
     * three request classes here passes the same true flag to super.
     */
    public ExtrasRequest(String accountId, ExtraKeys extras, EventCallback callback) {
        super(true);
        this.accountId = accountId;
        this.extras = extras;
        this.callback = callback;
        this.addHashSign = true;
    }

    @Override
    public int parseErrorCode(String response) {
        int status;
        try {
            // A reply that is not a JSON object throws JSONException, which is caught below and
            // reported as 2.
            JSONObject root = new JSONObject(response);
            // XOR-decode the obfuscated response field name
            byte[] fieldName = {};
            // Each byte is XORed with the mask byte at its position modulo the mask length, so
            // with this two-byte mask byte 0 uses 22, byte 1 uses 47 and byte 2 wraps back to 22.
            byte[] fieldMask = {22, 47};
            int fieldLength = fieldName.length;
            int maskLength = fieldMask.length;
            int index = 0;
            int maskIndex = 0;
            while (index < fieldLength) {
                // Resetting maskIndex before the XOR lets the mask repeat for inputs longer than
                // itself.
                if (maskIndex >= maskLength) {
                    maskIndex = 0;
                }
                fieldName[index] ^= fieldMask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // optInt yields 0 when the field is absent or not numeric, so a missing status falls
            // through to 2 rather than throwing.
            status = root.optInt(new String(fieldName, charset));
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        // Only an exact 200 counts as success (1); every other value, including 0, returns 2.
        if (status == 200) {
            return 1;
        }
        return 2;
    }

    @Override
    public String getUrl() {
        // The base URL is read anew on each call rather than cached in the request.
        StringBuilder urlBuilder = new StringBuilder().append(NetConfig.getBaseUrl());
        // XOR-decode the obfuscated request path
        byte[] pathBytes = {};
        // Uses the same cycling XOR as parseErrorCode with its own two-byte mask; the resulting
        // text is appended directly after the base URL, with no separator added here.
        byte[] pathMask = {-80, 119};
        int pathLength = pathBytes.length;
        int maskLength = pathMask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < pathLength) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            pathBytes[index] ^= pathMask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return urlBuilder.append(new String(pathBytes, charset)).toString();
    }

    @Override
    public Map<String, String> getExtraParams() {
        // A fresh map is built per call, and the account id entry is always put, even when
        // accountId is null, since HashMap accepts null values.
        Map<String, String> params = new HashMap<>();
        byte[] accountKeyBytes = {};
        StringDecoder decoder = DecoderHolder.decoder;
        params.put(decoder.decode(accountKeyBytes, new byte[]{}), accountId);
        // Each optional value is sent only if its key was put into extras.values; a key mapped to
        // null is still sent, because containsKey is true for it.
        if (extras != null) {
            if (extras.values.containsKey(ExtraKeys.keyPrimary)) {
                params.put(decoder.decode(new byte[]{}, new byte[]{}), extras.values.get(ExtraKeys.keyPrimary));
            }
            if (extras.values.containsKey(ExtraKeys.keySecondary)) {
                params.put(decoder.decode(new byte[]{}, new byte[]{}), extras.values.get(ExtraKeys.keySecondary));
            }
            if (extras.values.containsKey(ExtraKeys.keyThird)) {
                params.put(decoder.decode(new byte[]{}, new byte[]{}), extras.values.get(ExtraKeys.keyThird));
            }
            if (extras.values.containsKey(ExtraKeys.keyFourth)) {
                params.put(decoder.decode(new byte[]{}, new byte[]{}), extras.values.get(ExtraKeys.keyFourth));
            }
            if (extras.values.containsKey(ExtraKeys.keyFifth)) {
                params.put(decoder.decode(new byte[]{}, new byte[]{}), extras.values.get(ExtraKeys.keyFifth));
            }
            if (extras.values.containsKey(ExtraKeys.keySixth)) {
                params.put(decoder.decode(new byte[]{}, new byte[]{}), extras.values.get(ExtraKeys.keySixth));
            }
            if (extras.values.containsKey(ExtraKeys.keySeventh)) {
                params.put(decoder.decode(new byte[]{}, new byte[]{}), extras.values.get(ExtraKeys.keySeventh));
            }
            if (extras.values.containsKey(ExtraKeys.keyEighth)) {
                params.put(decoder.decode(new byte[]{}, new byte[]{}), extras.values.get(ExtraKeys.keyEighth));
            }
            // The tenth key is checked before the ninth, which does not affect the result because
            // params is a HashMap, as long as the decoded keys differ.
            if (extras.values.containsKey(ExtraKeys.keyTenth)) {
                params.put(decoder.decode(new byte[]{}, new byte[]{}), extras.values.get(ExtraKeys.keyTenth));
            }
            if (extras.values.containsKey(ExtraKeys.keyNinth)) {
                params.put(decoder.decode(new byte[]{}, new byte[]{}), extras.values.get(ExtraKeys.keyNinth));
            }
            if (extras.values.containsKey(ExtraKeys.keyEleventh)) {
                params.put(decoder.decode(new byte[]{}, new byte[]{}), extras.values.get(ExtraKeys.keyEleventh));
            }
            if (extras.values.containsKey(ExtraKeys.keyTagId)) {
                params.put(decoder.decode(new byte[]{}, new byte[]{}), extras.values.get(ExtraKeys.keyTagId));
            }
        }
        return params;
    }

    @Override
    public Map<String, String> getParams() {
        // Returns null; this class supplies its fields only through getExtraParams.
        return null;
    }

    /**
     * Holds the caller's optional values in values, keyed by the static constants below;
     * getExtraParams reads only entries whose keys match these constants.
     */
    public static class ExtraKeys {
        public static final String keyPrimary;
        public static final String keySecondary;
        public static final String keyThird;
        public static final String keyFourth;
        public static final String keyFifth;
        public static final String keySixth;
        public static final String keySeventh;
        public static final String keyEighth;
        public static final String keyNinth;
        public static final String keyTenth;
        public static final String keyEleventh;
        /** The room's tag id (TagSelectClickListener). */
        public static final String keyTagId;
        /**
         * Per instance and mutable; callers add entries directly before passing the instance to
         * the request.
         */
        public HashMap<String, String> values = new HashMap<>();

        static {
            // The constants are computed once, when ExtraKeys is first initialized, so a null
            // DecoderHolder.decoder at that moment would fail class initialization.
            byte[] primaryKeyBytes = {};
            StringDecoder decoder = DecoderHolder.decoder;
            keyPrimary = decoder.decode(primaryKeyBytes, new byte[]{});
            keySecondary = decoder.decode(new byte[]{}, new byte[]{});
            keyThird = decoder.decode(new byte[]{}, new byte[]{});
            keyFourth = decoder.decode(new byte[]{}, new byte[]{});
            keyFifth = decoder.decode(new byte[]{}, new byte[]{});
            keySixth = decoder.decode(new byte[]{}, new byte[]{});
            keySeventh = decoder.decode(new byte[]{}, new byte[]{});
            keyEighth = decoder.decode(new byte[]{}, new byte[]{});
            keyNinth = decoder.decode(new byte[]{}, new byte[]{});
            keyTenth = decoder.decode(new byte[]{}, new byte[]{});
            keyEleventh = decoder.decode(new byte[]{}, new byte[]{});
            keyTagId = decoder.decode(new byte[]{}, new byte[]{});
        }
    }
}
