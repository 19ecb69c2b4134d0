/*
 * Builds one API call that sends a token and turns the reply into a typed Result2. getUrl joins
 * NetConfig's base URL with a decoded path, and getExtraParams sends only the token; the base
 * ApiRequest then hands the raw reply text to parseErrorCode. parseErrorCode checks for a status
 * of 200, reads an integer type from the reply's data object, and passes that type to parseByType.
 * parseByType picks the body: a seat message for types 1 and 11, an OrderBundle for type 6, and
 * null for every other type. The key names dataKey and listKey are decoded once, when the class
 * loads, and both parse methods share them.
 */
package app.net.request2;

import android.text.TextUtils;

import app.bridge.ViewUtils;
import app.feed2.SeatInfoMessage;
import app.imageload.DebugLog;
import app.log.FileLogger;
import app.model4.OrderBundle;
import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.util5.EventCallback;

import codec.StringDecoder;

import codec.DecoderHolder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataRequest extends SessionManager.ApiRequest {

    /**
     * Sent as the only extra parameter, and copied into each Result2 built from a successful
     * reply.
     */
    public String token;

    /**
     * Name of the nested object inside the reply's data object; parseErrorCode and every
     * non-default branch of parseByType look it up.
     */
    public static final String dataKey;

    /**
     * Name of the seat array that parseByType reads for types 1 and 11.
     */
    public static final String listKey;

    static {
        byte[] bs = {};
        // Both keys are decoded once here, so each parse reuses the same strings instead of
        // decoding them on every call.
        StringDecoder decoder = DecoderHolder.decoder;
        dataKey = decoder.decode(bs, new byte[]{});
        listKey = decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{},
                new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Payload stored on success. type is the reply's type code, body is whatever parseByType
     * returned for it (possibly null), token echoes the request's token, and ids holds integers
     * from an optional array in the nested data object.
     */
    public static class Result2 {
        public Object body;
        public int type;
        public String token;
        /**
         * Starts empty and grows only when that array key is present, so callers can iterate it
         * without a null check.
         */
        public ArrayList<Integer> ids = new ArrayList<>();
    }

    /**
     * Passes true to the base constructor, then marks the request for hash signing and caching,
     * sets retryCount to 10 and keeps the callback in the inherited callback field.
     */
    public DataRequest(String token, int index, int size, EventCallback callback) {
        super(true);
        byte[] bs = {};
        byte[] key = {22, 88};
        // XOR the bytes with the repeating key to get the text
        for (int i = 0, k = 0; i < bs.length; i++, k++) {
            // The key has two bytes, so k cycles 0, 1, 0, 1: byte 0 uses key[0], byte 1 uses
            // key[1], and byte 2 uses key[0] again.
            if (k >= 2) {
                k = 0;
            }
            bs[i] ^= key[k];
        }
        // The decoded text goes to the tagged file log each time a request is created.
        FileLogger.logTagged(DebugLog.TAG, new String(bs, StandardCharsets.UTF_8));
        this.token = token;
        addHashSign = true;
        this.callback = callback;
        retryCount = 10;
        useCache = true;
        isSlow = false;
    }


    /**
     * Returns 1 and stores a Result2 in payload only when the reply parses and its status field
     * equals 200. An empty reply, any other status, or a JSONException from a missing or mistyped
     * field all return 2 and leave payload as it was.
     */
    @Override
    public int parseErrorCode(String res) {
        StringBuilder builder = new StringBuilder();
        byte[] bs = {};
        StringDecoder decoder = DecoderHolder.decoder;
        // Logs the raw response with a decoded prefix before any checks run, so empty replies are
        // logged too.
        FileLogger.logTagged(DebugLog.TAG, ViewUtils.appendDecoded(decoder, bs, new byte[]{-113, 41}, builder, res));
        if (TextUtils.isEmpty(res)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(res);
            byte[] statusKey = {49, -53, 35, -53, 55, -52};
            // getInt throws JSONException if the status field is missing or not a number; the
            // catch below turns that into 2.
            if (json.getInt(decoder.decode(statusKey, new byte[]{})) == 200) {
                JSONObject data = json.getJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                int type = data.getInt(decoder.decode(new byte[]{},
                        new byte[]{}));
                // Whatever parseByType returns becomes the body as is, and a null body still
                // counts as success.
                Object body = parseByType(type, data);
                Result2 result = new Result2();
                result.type = type;
                result.body = body;
                result.token = token;
                // If the nested object is absent at this point, getJSONObject throws and the reply
                // returns 2, even though a body was already built.
                JSONObject dataJson = data.getJSONObject(dataKey);
                if (dataJson.has(decoder.decode(new byte[]{}, new byte[]{}))) {
                    JSONArray seatsArray = dataJson.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
                    // optInt turns an entry that is not a number into 0, so ids keeps exactly one
                    // element per array entry.
                    for (int i = 0; i < seatsArray.length(); i++) {
                        result.ids.add(seatsArray.optInt(i));
                    }
                }
                // payload is set only here, after every field has been read, so a parse that fails
                // partway never leaves a half-filled result.
                payload = result;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Maps a reply type to its body: 1 and 11 give a SeatInfoMessage or null, 6 gives an
     * OrderBundle, and 8, 9, 13 and any other value give null. Types 6, 8 and 9 fetch the nested
     * object with getJSONObject, so a missing object throws JSONException to the caller.
     */
    public static Object parseByType(int type, JSONObject data) throws JSONException {
        switch (type) {
            case 1:
            case 11: {
                SeatInfoMessage seatMsg = null;
                StringDecoder decoder = DecoderHolder.decoder;
                JSONObject dataJson = data.optJSONObject(dataKey);
                // A message is created only when this array is present; otherwise seatMsg stays
                // null and the activity scan below is skipped.
                JSONArray seatsArray = dataJson.optJSONArray(listKey);
                if (seatsArray != null) {
                    seatMsg = new SeatInfoMessage();
                    // Only elements 0 and 1 are read. Index 0 fills the first* fields and index 1
                    // fills the second* fields; for a three-element array, element 2 is visited
                    // but changes nothing.
                    for (int i = 0; i < seatsArray.length(); i++) {
                        JSONObject seat = (JSONObject) seatsArray.opt(i);
                        if (i == 0) {
                            seatMsg.firstId = seat.optString(decoder.decode(new byte[]{}, new byte[]{}), "");
                            // A missing number defaults to 1 here, while the other numeric fields
                            // default to 0.
                            seatMsg.firstNumber = seat.optLong(decoder.decode(new byte[]{}, new byte[]{}), 1L);
                            seatMsg.firstText = seat.optString(decoder.decode(new byte[]{}, new byte[]{}), "");
                            seatMsg.firstSubtext = seat.optString(decoder.decode(new byte[]{}, new byte[]{}), "");

                            seat.optLong(decoder.decode(new byte[]{}, new byte[]{}), 0L);
                            seat.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
                            seat.optLong(decoder.decode(new byte[]{}, new byte[]{}), 0L);

                            seatMsg.firstCode = seat.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
                            seatMsg.firstType = seat.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
                            seatMsg.firstState = seat.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
                            seatMsg.firstMode = seat.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);

                            seatMsg.firstRank = seat.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
                            seatMsg.firstScore = seat.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
                            // optString without a fallback returns an empty string when the key is
                            // absent.
                            seatMsg.firstTag = seat.optString(decoder.decode(new byte[]{}, new byte[]{}));
                            if (seat.has(decoder.decode(new byte[]{}, new byte[]{}))) {
                                seat.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                            }
                        } else if (i == 1) {
                            seatMsg.secondId = seat.optString(decoder.decode(new byte[]{}, new byte[]{}), "");
                            seatMsg.secondCode = seat.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
                            seatMsg.secondType = seat.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
                            seatMsg.secondState = seat.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
                            seatMsg.secondMode = seat.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);

                            seatMsg.secondNumber = seat.optLong(decoder.decode(new byte[]{}, new byte[]{}), 1L);
                            seatMsg.secondText = seat.optString(decoder.decode(new byte[]{}, new byte[]{}), "");
                            seatMsg.secondSubtext = seat.optString(decoder.decode(new byte[]{}, new byte[]{}), "");

                            seat.optLong(decoder.decode(new byte[]{}, new byte[]{}), 0L);
                            seat.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
                            seat.optLong(decoder.decode(new byte[]{}, new byte[]{}), 0L);
                            seatMsg.secondTag = seat.optString(decoder.decode(new byte[]{}, new byte[]{}));
                        }
                    }

                    // A message whose first id is empty is dropped, so callers get either null or
                    // a message with a non-empty firstId.
                    if (TextUtils.isEmpty(seatMsg.firstId)) {
                        seatMsg = null;
                    }
                }

                byte[] bs = {};
                byte[] key = {-9, -64};
                // Same two-byte repeating XOR as in the constructor; it produces the key that
                // marks the activity array.
                for (int i = 0, k = 0; i < bs.length; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bs[i] ^= key[k];
                }
                // The activity array is read only for a message that was kept, so seatMsg is
                // non-null inside this block.
                if (seatMsg != null && dataJson.has(new String(bs, StandardCharsets.UTF_8))) {
                    byte[] bs1 = {};
                    byte[] key1 = {47, -63};
                    for (int i = 0, k = 0; i < bs1.length; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        bs1[i] ^= key1[k];
                    }
                    JSONArray jsonArray = dataJson.getJSONArray(new String(bs1, StandardCharsets.UTF_8));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        // Ids are compared ignoring case. An item that matches firstId is never
                        // also tested against secondId, and a flag becomes true only when the
                        // value is exactly 1.
                        if (item.optString(decoder.decode(new byte[]{}, new byte[]{})).equalsIgnoreCase(seatMsg.firstId)) {
                            seatMsg.firstActive = item.optInt(decoder.decode(new byte[]{}, new byte[]{})) == 1;
                        } else if (item.optString(decoder.decode(new byte[]{}, new byte[]{})).equalsIgnoreCase(seatMsg.secondId)) {
                            seatMsg.secondActive = item.optInt(decoder.decode(new byte[]{}, new byte[]{})) == 1;
                        }
                    }
                }

                byte[] bs2 = {};
                byte[] key2 = {121, -10};
                for (int i = 0, k = 0; i < bs2.length; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bs2[i] ^= key2[k];
                }
                new String(bs2, StandardCharsets.UTF_8);

                byte[] bs3 = {};
                byte[] key3 = {-41, 63};
                for (int i = 0, k = 0; i < bs3.length; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bs3[i] ^= key3[k];
                }
                new String(bs3, StandardCharsets.UTF_8);
                dataJson.toString();
                // May be null, as set above.
                return seatMsg;
            }
            case 6: {
                // getJSONObject throws JSONException here if the nested object is missing, and
                // parseErrorCode turns that into 2.
                JSONObject dataJson = data.getJSONObject(dataKey);
                byte[] bs = {};
                byte[] key = {-69, 72};
                for (int i = 0, k = 0; i < bs.length; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bs[i] ^= key[k];
                }
                new String(bs, StandardCharsets.UTF_8);

                byte[] bs1 = {};
                byte[] key1 = {-118, -28};
                for (int i = 0, k = 0; i < bs1.length; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bs1[i] ^= key1[k];
                }
                new String(bs1, StandardCharsets.UTF_8);
                dataJson.toString();
                // The whole nested object is passed to OrderBundle.fromJson unchanged.
                return OrderBundle.fromJson(dataJson);
            }

            case 8:
            case 9: {
                // The nested object must exist even though nothing is built from it; without it a
                // JSONException propagates.
                data.getJSONObject(dataKey);
                return null;
            }

            case 13: {
                // optJSONObject returns null instead of throwing when the nested object is
                // missing.
                JSONObject dataJson = data.optJSONObject(dataKey);
                byte[] bs = {};
                byte[] key = {-93, 90};
                for (int i = 0, k = 0; i < bs.length; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bs[i] ^= key[k];
                }
                dataJson.optJSONObject(new String(bs, StandardCharsets.UTF_8));
                return null;
            }

            default:
                // Unknown types are not errors: they yield a null body, and parseErrorCode still
                // reports success.
                return null;
        }
    }

    /**
     * Appends the decoded path to NetConfig's base URL on every call. Bounding k by key.length
     * gives the same 0, 1 cycle as the fixed 2 used elsewhere.
     */
    @Override
    public String getUrl() {
        byte[] bs = {};
        byte[] key = {90, -84};
        for (int i = 0, k = 0; i < bs.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bs[i] ^= key[k];
        }
        return NetConfig.getBaseUrl() + new String(bs, StandardCharsets.UTF_8);
    }

    /**
     * Returns a new map on each call, holding only the token under its decoded name.
     */
    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> params = new HashMap<>();
        byte[] bs = {};
        byte[] key = {76, -34};
        for (int i = 0, k = 0; i < bs.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bs[i] ^= key[k];
        }
        params.put(new String(bs, StandardCharsets.UTF_8), token);
        return params;
    }

    /**
     * Returns null; this request's only parameter comes from getExtraParams.
     */
    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
