/*
 * Holds a count and a timestamp and converts them to and from JSON and Parcel. toJson writes both
 * values into a new top-level object. fromJson instead reads them from a nested object found under
 * a key of the given object, looking its keys up through the shared decoder.
 */
package app.model7;

import android.os.Parcel;
import android.os.Parcelable;

import codec.DecoderHolder;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import codec.StringDecoder;

public class TimeCount implements Parcelable {

    public long timestamp;
    public int count;

    // JSON Serializer
    public static JSONObject toJson(TimeCount Input) {
        if (Input == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            byte[] countKey = {};
            byte[] countMask = {80, 55};
            // Key bytes are XORed with the two mask bytes in turn; j wraps to 0 once it reaches 2.
            for (int i = 0, j = 0; i < countKey.length; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                countKey[i] ^= countMask[j];
            }
            jsonObject.put(new String(countKey, StandardCharsets.UTF_8), Input.count);
            byte[] timestampKey = {};
            byte[] timestampMask = {-51, -74};
            for (int i = 0, j = 0; i < timestampKey.length; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                timestampKey[i] ^= timestampMask[j];
            }
            // put(String, long) keeps the timestamp's full long range.
            jsonObject.put(new String(timestampKey, StandardCharsets.UTF_8), Input.timestamp);
        } catch (JSONException e) {
            // On a JSONException the partly filled object is still returned.
            e.printStackTrace();
        }

        return jsonObject;
    }

    // JSON Deserializer
    public static TimeCount fromJson(JSONObject jsonObject) {
        // jsonObject must not be null. Unlike toJson, this method has no null check, and this line
        // dereferences it.
        StringDecoder decoder = DecoderHolder.decoder;
        JSONObject countJson = jsonObject.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
        // A missing or non-object nested value gives null. Otherwise optInt and optLong fill any
        // missing field with 0.
        if (countJson != null) {
            TimeCount Output = new TimeCount();
            Output.count = countJson.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            Output.timestamp = countJson.optLong(decoder.decode(new byte[]{}, new byte[]{}));
            return Output;
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes timestamp, then count, the order the Parcel constructor reads them in.
        dest.writeLong(this.timestamp);
        dest.writeInt(this.count);
    }

    public static final Creator<TimeCount> CREATOR = new Creator<TimeCount>() {
        @Override
        public TimeCount createFromParcel(Parcel source) {
            return new TimeCount(source);
        }

        @Override
        public TimeCount[] newArray(int size) {
            return new TimeCount[size];
        }
    };

    public TimeCount() {
    }

    public TimeCount(Parcel in) {
        this.timestamp = in.readLong();
        this.count = in.readInt();
    }
}
