/*
 * Holds display settings: a status object whose state decides isActive, a string-keyed map of
 * ChatBackgroundInfo, size defaults, three per-group limits, and a nested MarqueeConfig built from
 * JSON. MarqueeConfig.fromJson unmasks each lookup key by XORing its bytes with a repeating
 * two-byte mask before reading from the JSON object. The only value it keeps on the result is the
 * parsed Marquee.
 */
package app.session4;

import android.util.ArrayMap;

import com.lorvavan.user.account.Marquee;

import app.net.request.ChatBackgroundInfo;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

import live.RoomStatus;

public class DisplayConfig {
    public RoomStatus status = new RoomStatus();
    /**
     * ArrayMap keeps its entries in compact arrays, which uses less memory than HashMap on small
     * maps but makes lookups slower.
     */
    public Map<String, ChatBackgroundInfo> badges = new ArrayMap<>();
    public int radius = 12;
    public int height = 14;
    public int width = 12;
    // The limits for VIPs, for users with priority (anchors) and for the others (RoomBottomBar, MatchTargetObserver),
    // as the match screen's metrics set them (ResultObserver: limit, count, total).
    public int priorityLimit;
    public int normalLimit;
    public int vipLimit;

    /**
     * Reads status.state, so the public status field must not have been set to null; a state of 1
     * is the only value that counts as active.
     */
    public boolean isActive() {
        return status.state == 1;
    }

    public static class Placeholder {

    }

    public static class MarqueeConfig {
        public Marquee marquee;
        /**
         * Returns null for a null object. Otherwise it returns a new config whose marquee comes
         * from Marquee.parse of a nested object; optJSONObject gives null when that key is absent
         * or does not hold an object.
         */
        public static MarqueeConfig fromJson(JSONObject object) {
            if (object == null) return null;

            MarqueeConfig config = new MarqueeConfig();

            // Keys are stored XOR-masked and unmasked at runtime
            byte[] intKey = {};
            byte[] intMask = { 65, 103 };
            // The mask index j wraps to 0 at the mask length, so byte i is XORed with mask[i % 2].
            // For a three-byte key, bytes 0, 1 and 2 use mask bytes 0, 1 and 0.
            for (int i = 0, j = 0; i < intKey.length; i++, j++) {
                if (j >= intMask.length) j = 0;
                intKey[i] ^= intMask[j];
            }
            object.optInt(new String(intKey, StandardCharsets.UTF_8), 0);

            byte[] displayKey = {};
            byte[] displayMask = { 53, 81 };
            for (int i = 0, j = 0; i < displayKey.length; i++, j++) {
                if (j >= displayMask.length) j = 0;
                displayKey[i] ^= displayMask[j];
            }
            JSONObject display = object.optJSONObject(new String(displayKey, StandardCharsets.UTF_8));
            if (display != null) {
                byte[] firstTextKey = {};
                byte[] firstTextMask = { 99, -75 };
                for (int i = 0, j = 0; i < firstTextKey.length; i++, j++) {
                    // The literal 2 equals the mask length, so this loop wraps the same way as the
                    // loops that use the array's length.
                    if (j >= 2) j = 0;
                    firstTextKey[i] ^= firstTextMask[j];
                }
                display.optString(new String(firstTextKey, StandardCharsets.UTF_8));

                byte[] secondTextKey = {};
                byte[] secondTextMask = { 75, -35 };
                for (int i = 0, j = 0; i < secondTextKey.length; i++, j++) {
                    if (j >= 2) j = 0;
                    secondTextKey[i] ^= secondTextMask[j];
                }
                display.optString(new String(secondTextKey, StandardCharsets.UTF_8));
            }

            byte[] marqueeKey = {};
            byte[] marqueeMask = { 101, -59 };
            for (int i = 0, j = 0; i < marqueeKey.length; i++, j++) {
                if (j >= marqueeMask.length) j = 0;
                marqueeKey[i] ^= marqueeMask[j];
            }
            config.marquee = Marquee.parse(object.optJSONObject(new String(marqueeKey, StandardCharsets.UTF_8)));
            return config;
        }
    }
}
