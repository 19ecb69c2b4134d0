/*
 * Builds an ItemInfo from a JSON object by copying a name, an icon and a level into public fields
 * that start as empty strings and zero.
 */
package app.session4;

import org.json.JSONObject;

import codec.DecoderHolder;

public class ItemInfo {

    public String name = "";
    public String icon = "";
    public int level = 0;

    /**
     * Returns null for a null object. Otherwise any missing key leaves the optString or optInt
     * default, which is an empty string or 0.
     */
    public static ItemInfo fromJson(JSONObject jSONObject) {
        if (jSONObject == null) {
            return null;
        }
        ItemInfo gradeInfo = new ItemInfo();
        jSONObject.optString(DecoderHolder.decoder.decode(new byte[]{21, 113}, new byte[]{}));
        gradeInfo.name = jSONObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        gradeInfo.icon = jSONObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        gradeInfo.level = jSONObject.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        return gradeInfo;
    }
}
