/*
 * Reads a JSON response in the constructor and keeps one value from it: the integer in the public
 * field count, taken from a nested object. The other nested objects and the item array are read
 * with opt accessors whose results are not stored, so they leave no state behind. Every key comes
 * from DecoderHolder.decoder at run time, and a missing or mistyped section is skipped rather than
 * thrown on.
 */
package app.config;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import codec.DecoderHolder;

public class ConfigResponse {

    /**
     * Stays 0 when the input is null, the count object is absent, or its value is missing or not
     * numeric.
     */
    public int count = 0;

    public ConfigResponse(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONObject primaryObject = jsonObject.optJSONObject(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            if (primaryObject != null) {
                primaryObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                primaryObject.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), 0);
            }
            JSONObject countObject = jsonObject.optJSONObject(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            if (countObject != null) {
                count = countObject.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), 0);
            }
            JSONArray itemArray = jsonObject.optJSONArray(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            if (itemArray != null && itemArray.length() > 0) {
                // Scans items in order and stops at the first one whose two string fields both
                // match; null entries are passed over.
                for (int i = 0; i < itemArray.length(); i++) {
                    JSONObject item = itemArray.optJSONObject(i);
                    if (item != null) {
                        if (TextUtils.equals(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), item.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}))) && TextUtils.equals(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), item.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})))) {
                            item.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), 0);
                            break;
                        }
                    }
                }
            }
            JSONObject trailingObject = jsonObject.optJSONObject(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            if (trailingObject != null) {
                trailingObject.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                trailingObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

}
