/*
 * Holds two strings, first and second, and moves them between JSON, Parcel and copies. toJson and
 * fromJson use keys built by XORing byte arrays with two-byte masks. The Parcel pair writes and
 * reads first, then second, and clone makes a shallow copy.
 */
package app.model7;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class StringPair implements Parcelable {

    public String first;
    public String second;

    static {
        // decoded once at class load; the result is not kept
        byte[] unused = {};
        byte[] mask = {52, 73};
        for (int i = 0, j = 0; i < unused.length; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            unused[i] ^= mask[j];
        }
        new String(unused, StandardCharsets.UTF_8);
    }

    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Builds the copy directly instead of calling super.clone, so the class does not need to
        // implement Cloneable and no CloneNotSupportedException is thrown here.
        StringPair stringPair = new StringPair();
        stringPair.first = this.first;
        stringPair.second = this.second;
        return stringPair;
    }

    // JSON Serializer
    public static JSONObject toJson(StringPair Input) {
        // A null pair gives null, not an empty object.
        if (Input == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            byte[] firstKey = {};
            byte[] firstMask = {53, -101};
            // Key bytes are XORed with the two mask bytes in turn; j wraps to 0 once it reaches
            // the mask length.
            for (int i = 0, j = 0; i < firstKey.length; i++, j++) {
                if (j >= firstMask.length) {
                    j = 0;
                }
                firstKey[i] ^= firstMask[j];
            }
            // JSONObject.put with a null value removes the key, so a null first is simply absent
            // from the output.
            jsonObject.put(new String(firstKey, StandardCharsets.UTF_8), Input.first);
            byte[] secondKey = {};
            byte[] secondMask = {24, -2};
            for (int i = 0, j = 0; i < secondKey.length; i++, j++) {
                if (j >= secondMask.length) {
                    j = 0;
                }
                secondKey[i] ^= secondMask[j];
            }
            // The same rule holds for second: if it is null, no entry is written.
            jsonObject.put(new String(secondKey, StandardCharsets.UTF_8), Input.second);
        } catch (JSONException e) {
        }

        // A JSONException from put leaves the object with the entries added before it.
        return jsonObject;
    }

    // JSON Deserializer
    public static StringPair fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        // Reads second before first; the order does not matter because each lookup is independent.
        StringPair Output = new StringPair();
        byte[] secondKey = {};
        byte[] secondMask = {115, -66};
        for (int i = 0, j = 0; i < secondKey.length; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            secondKey[i] ^= secondMask[j];
        }
        // optString returns "" for a missing key. A pair whose second is null therefore comes back
        // from toJson and then fromJson with second equal to "".
        Output.second = jsonObject.optString(new String(secondKey, StandardCharsets.UTF_8));
        byte[] firstKey = {};
        byte[] firstMask = {18, 10};
        for (int i = 0, j = 0; i < firstKey.length; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            firstKey[i] ^= firstMask[j];
        }
        Output.first = jsonObject.optString(new String(firstKey, StandardCharsets.UTF_8));
        return Output;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes first, then second, matching the Parcel constructor. writeString accepts null,
        // and readString returns it as null.
        dest.writeString(this.first);
        dest.writeString(this.second);
    }

    public static final Creator<StringPair> CREATOR = new Creator<StringPair>() {
        @Override
        public StringPair createFromParcel(Parcel source) {
            return new StringPair(source);
        }

        @Override
        public StringPair[] newArray(int size) {
            return new StringPair[size];
        }
    };

    public StringPair() {
    }

    public StringPair(Parcel in) {
        this.first = in.readString();
        this.second = in.readString();
    }
}
