/*
 * Turns a JSONObject into a ServerResult holding a code and a message. It returns null when the
 * object is null or lacks the required key, and otherwise reads both fields leniently.
 */
package app.push.parse;

import codec.StringDecoder;

import codec.DecoderHolder;

import org.json.JSONObject;

public class ServerResult {
    public int code;
    public String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public static ServerResult fromJson(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        StringDecoder decoder = DecoderHolder.decoder;
        // Only the presence of this key is checked, so the result is built even when the code or
        // message value is missing or of the wrong type.
        if (!obj.has(decoder.decode(new byte[]{}, new byte[]{}))) {
            return null;
        }

        ServerResult res = new ServerResult();
        // If the value is missing or can't be converted, org.json's optInt gives 0 and optString
        // gives an empty string.
        res.code = obj.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        res.message = obj.optString(decoder.decode(new byte[]{}, new byte[]{}));
        return res;
    }
}
