/*
 * Parses a response object into a message and a list of titled sections, each holding profiles
 * parsed by CrushProfile.fromJson. Every JSON key name is rebuilt from a byte array XORed with a
 * two-byte mask before the lookup. A missing array leaves sections or profiles null. Malformed
 * entries are dropped at the section level but kept as blank profiles at the profile level.
 */
package app.crush;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrushResponse {

    public String message;
    public List<CrushSection> sections;

    /**
     * info must be non-null: unlike CrushProfile.fromJson there is no guard, so null fails at the
     * first optString.
     */
    public static CrushResponse fromJson(JSONObject info) {
        CrushResponse crush = new CrushResponse();
        byte[] messageKey = {};
        byte[] messageMask = {-24, -9};
        // k cycles 0, 1, 0, 1, so key byte i is XORed with mask byte i mod 2; the bytes are then
        // read as UTF-8 to form the field name.
        for (int i = 0, k = 0; i < messageKey.length; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            messageKey[i] ^= messageMask[k];
        }
        crush.message = info.optString(new String(messageKey, StandardCharsets.UTF_8));
        byte[] sectionsKey = {};
        byte[] sectionsMask = {126, -54};
        for (int i = 0, k = 0; i < sectionsKey.length; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            sectionsKey[i] ^= sectionsMask[k];
        }
        JSONArray messages = info.optJSONArray(new String(sectionsKey, StandardCharsets.UTF_8));
        // Without the array, sections stays null rather than becoming an empty list, so callers
        // must handle both null and empty.
        if (messages != null) {
            List<CrushSection> sections = new ArrayList<>(messages.length());
            for (int i = 0; i < messages.length(); i++) {
                CrushSection section = null;
                JSONObject item = messages.optJSONObject(i);
                // Entries that are not JSON objects leave section null and are skipped, so an
                // array like [object, 7, object] yields two sections.
                if (item != null) {
                    section = new CrushSection();
                    byte[] titleKey = {};
                    byte[] titleMask = {2, 61};
                    for (int j = 0, k = 0; j < titleKey.length; j++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        titleKey[j] ^= titleMask[k];
                    }
                    section.title = item.optString(new String(titleKey, StandardCharsets.UTF_8));
                    byte[] profilesKey = {};
                    byte[] profilesMask = {49, -69};
                    for (int j = 0, k = 0; j < profilesKey.length; j++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        profilesKey[j] ^= profilesMask[k];
                    }
                    JSONArray profiles = item.optJSONArray(new String(profilesKey, StandardCharsets.UTF_8));
                    if (profiles != null) {
                        List<CrushProfile> list = new ArrayList<>(profiles.length() + 1);
                        if (profiles.length() > 0) {
                            for (int k = 0; k < profiles.length(); k++) {
                                // optJSONObject gives null for a non-object entry and fromJson
                                // turns that into a blank profile, so the list has one profile per
                                // array entry: three entries, one of them a string, give three
                                // profiles, one blank.
                                list.add(CrushProfile.fromJson(profiles.optJSONObject(k)));
                            }
                        }
                        section.profiles = list;
                    }
                }
                if (section != null) {
                    sections.add(section);
                }
            }
            crush.sections = sections;
        }
        return crush;
    }
}
