/*
 * Holds type, status, timestamp and token, converted to and from JSON text or objects and carried
 * across Android Parcels. fromJson and fromJsonObject both start from a default Profile and fill
 * it with opt reads, so missing fields keep 0 or an empty token; toJson writes the four fields
 * back. The Parcel form writes and reads type, status and timestamp in one fixed order, leaving
 * token out.
 */
package app.ad;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import codec.DecoderHolder;
import codec.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class Profile implements Parcelable {
    public int type;
    public int status;
    public long timestamp;
    public String token;

    public Profile() {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; changing one side without the
     * other misaligns every later value. token stays null here.
     */
    public Profile(Parcel in) {
        type = in.readInt();
        status = in.readInt();
        timestamp = in.readLong();
    }

    public static final Creator<Profile> CREATOR
            = new Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel in) {
            return new Profile(in);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };

    /**
     * A null or empty string returns a default Profile. Malformed JSON makes the JSONObject
     * constructor throw before any field is set, so the caught path also returns defaults.
     */
    public static Profile fromJson(String json) {
        Profile profile = new Profile();
        if (TextUtils.isEmpty(json)) {
            return profile;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            StringDecoder decoder = DecoderHolder.decoder;
            profile.type = jsonObject
                    .optInt(decoder.decode(new byte[]{}, new byte[]{-27, 68}));
            profile.timestamp = jsonObject
                    .optLong(decoder.decode(new byte[]{}, new byte[]{}));
            profile.status = jsonObject
                    .optInt(decoder.decode(new byte[]{}, new byte[]{}));
            profile.token = jsonObject
                    .optString(decoder.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return profile;
    }

    /**
     * Never returns null: a null object yields a Profile with all fields at their defaults.
     */
    public static Profile fromJsonObject(JSONObject jsonObject) {
        Profile profile = new Profile();
        if (jsonObject != null) {
            StringDecoder decoder = DecoderHolder.decoder;
            profile.type
                    = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            profile.timestamp = jsonObject
                    .optLong(decoder.decode(new byte[]{}, new byte[]{}));
            profile.status
                    = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            profile.token
                    = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
        }
        return profile;
    }

    /**
     * A null profile yields an empty string, which fromJson in turn maps to a default Profile.
     */
    public static String toJson(Profile profile) {
        if (profile == null) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            StringDecoder decoder = DecoderHolder.decoder;
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{65, -52}),
                    profile.type);
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}),
                    profile.timestamp);
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}),
                    profile.status);
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}),
                    profile.token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Active means type 1, unlike Offer, whose isActive checks status.
     */
    public boolean isActive() {
        return type == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(status);
        dest.writeLong(timestamp);
    }
}
