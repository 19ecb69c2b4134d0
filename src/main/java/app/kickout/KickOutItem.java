/*
 * Holds one kick-out user parsed from JSON. parseList turns a JSON array into a list with exactly
 * one entry per array position.
 */
package app.kickout;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KickOutItem {

    public KickOutUser user;

    static {
        // XOR-decodes an obfuscated string; the result is not used
        byte[] data = {};
        byte[] key = {-114, 98};
        int index = 0;
        int keyIndex = 0;
        while (index < data.length) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    /**
     * Returns null for a null array. Any slot that is not a JSON object becomes a null entry, so
     * the result size equals array.length() and positions match the input.
     */
    public static List<KickOutItem> parseList(JSONArray array) {
        if (array == null) {
            return null;
        }
        int size = array.length();
        List<KickOutItem> result = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            JSONObject object = array.optJSONObject(i);
            KickOutItem item;
            if (object == null) {
                item = null;
            } else {
                item = new KickOutItem();
                // A failure in fromJson leaves user null but still adds the item, so one bad
                // object does not stop the rest of the parse.
                try {
                    item.user = KickOutUser.fromJson(object);
                } catch (Exception e) {
                    // ignored
                }
            }
            result.add(item);
        }
        return result;
    }
}
