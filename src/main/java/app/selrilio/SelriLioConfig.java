/*
 * Parses JSON text into an enabled flag and four margins, with each key produced by the shared
 * StringDecoder. Malformed JSON makes the JSONObject constructor throw JSONException.
 */
package app.selrilio;

import codec.DecoderHolder;
import codec.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SelriLioConfig {
    public boolean enabled;
    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int marginBottom;

    public static SelriLioConfig fromJson(String jsonContent) throws JSONException {
        JSONObject jsonObj = new JSONObject(jsonContent);
        SelriLioConfig config = new SelriLioConfig();
        StringDecoder decoder = DecoderHolder.decoder;
        // getInt throws JSONException when the key is absent or not numeric, so this flag is
        // required; only the value 1 enables, so 2 gives false.
        config.enabled = jsonObj.getInt(decoder.decode(new byte[0], new byte[0])) == 1;

        // optInt returns 0 for a missing or non-numeric key, so each margin is optional.
        config.marginLeft = jsonObj.optInt(decoder.decode(new byte[0], new byte[0]));
        config.marginTop = jsonObj.optInt(decoder.decode(new byte[0], new byte[0]));
        config.marginRight = jsonObj.optInt(decoder.decode(new byte[0], new byte[0]));
        config.marginBottom = jsonObj.optInt(decoder.decode(new byte[0], new byte[0]));
        return config;
    }
}
