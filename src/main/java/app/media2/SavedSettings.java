/*
 * Holds two boolean flags and a map from strings to longs, and can be written to and read from a
 * Parcel. writeToParcel writes each flag as the int 1 or 0 through ParcelWriter, then writes the
 * map. The Parcel constructor reads these values back in the same order. Only a stored 1 becomes
 * true.
 */
package app.media2;

import android.os.Parcel;
import android.os.Parcelable;

import app.analytics3.ParcelWriter;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class SavedSettings implements Parcelable{

    public boolean enabled, visible;
    /**
     * Starts empty for the no-argument constructor; the Parcel constructor replaces it with the
     * map read back.
     */
    public HashMap<String, Long> properties = new HashMap<>();

    static {
        // the decoded value is not used
        decode(new byte[]{-103, 48, -86, 49, -103, 48, -88, 48, -94, 37, -65, 28, -91, 51, -92},
                new byte[]{-53, 85});
    }

    /**
     * A raw Creator: both methods are declared to return Object, but they hand back SavedSettings
     * instances.
     */
    public static final Creator<SavedSettings> CREATOR = new Creator() {

        @Override
        public Object createFromParcel(Parcel in) {
            return new SavedSettings(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new SavedSettings[size];
        }
    };

    // XOR-decodes an obfuscated UTF-8 string
    private static String decode(byte[] data, byte[] key) {
        // The key index wraps to 0 at key.length, so the key repeats across data, which is
        // overwritten in place.
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public SavedSettings() {}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelWriter.writeInt(dest, enabled ? 1 : 0);
        ParcelWriter.writeInt(dest, visible ? 1 : 0);
        dest.writeMap(properties);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public SavedSettings(Parcel in) {
        enabled = in.readInt() == 1;
        visible = in.readInt() == 1;
        properties = in.readHashMap(HashMap.class.getClassLoader());
    }
}
