/*
 * Builds a NameInfo from a JSON object by copying one string into title; a null input gives null.
 */
package app.model7;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class NameInfo {

    public String title;

    public static NameInfo fromJson(JSONObject json) {
        if (json == null) return null;

        NameInfo nameInfo = new NameInfo();
        byte[] titleKey = {};
        byte[] titleMask = {15, -41};
        // Key bytes are XORed with the two mask bytes in turn, and j wraps to 0 once it reaches
        // the mask length.
        for (int i = 0, j = 0; i < titleKey.length; i++, j++) {
            if (j >= titleMask.length) {
                j = 0;
            }
            titleKey[i] ^= titleMask[j];
        }
        // optString returns "" for a missing key, so title is never null for a non-null input.
        nameInfo.title = json.optString(new String(titleKey, StandardCharsets.UTF_8));
        byte[] otherKey = {};
        byte[] otherMask = {-83, -13};
        for (int i = 0, j = 0; i < otherKey.length; i++, j++) {
            if (j >= otherMask.length) {
                j = 0;
            }
            otherKey[i] ^= otherMask[j];
        }
        json.optString(new String(otherKey, StandardCharsets.UTF_8));
        return nameInfo;
    }
}
