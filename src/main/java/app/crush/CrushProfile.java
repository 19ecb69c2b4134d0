/*
 * Holds one profile's display fields and builds a profile from a JSON object whose key names each
 * come from the shared StringDecoder. fromJson fills only the text and number fields, while type,
 * note and status keep their defaults. The int constructor sets type and nothing else.
 */
package app.crush;

import com.lorvavan.user.relation.holder.CrushUBottomViewHolder;

import codec.DecoderHolder;
import codec.StringDecoder;

import org.json.JSONObject;

public class CrushProfile {
    public String nickname;
    public String avatarUrl;
    public String city;
    public String signature;
    public String hobby;
    public String school;
    public String occupation;
    public String birthday;
    public String constellation;
    public int age;
    public int height;

    public int type;
    public String note;
    /**
     * Starts as NORMAL for every profile, whichever constructor built it.
     */
    public CrushUBottomViewHolder.Status status = CrushUBottomViewHolder.Status.NORMAL;

    public CrushProfile() {}

    /**
     * A null object yields a profile whose strings are null and whose numbers are zero. With a
     * non-null object, optString and optInt fall back to their default values (empty text, 0) for
     * missing keys, so those fields are never null there.
     */
    public static CrushProfile fromJson(JSONObject info) {
        CrushProfile crush = new CrushProfile();
        if (info == null) { return crush; }
        StringDecoder decoder = DecoderHolder.decoder;
        crush.nickname = info.optString(decoder.decode(new byte[]{}, new byte[]{}));
        crush.avatarUrl = info.optString(decoder.decode(new byte[]{}, new byte[]{}));
        crush.city = info.optString(decoder.decode(new byte[]{}, new byte[]{}));
        crush.signature = info.optString(decoder.decode(new byte[]{}, new byte[]{}));
        crush.hobby = info.optString(decoder.decode(new byte[]{}, new byte[]{}));
        crush.school = info.optString(decoder.decode(new byte[]{}, new byte[]{}));
        crush.occupation = info.optString(decoder.decode(new byte[]{}, new byte[]{}));
        crush.birthday = info.optString(decoder.decode(new byte[]{}, new byte[]{}));
        crush.constellation = info.optString(decoder.decode(new byte[]{},
                new byte[]{}));
        crush.age = info.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        crush.height = info.optInt(decoder.decode(new byte[]{},
                new byte[]{}));
        return crush;
    }

    public CrushProfile(int type) {
        this.type = type;
    }
}
