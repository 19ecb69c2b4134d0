/*
 * Holds a user profile (names, timestamp, level, type, title, url, status, cover, tags and an
 * extra string) that moves between Android components as a Parcelable. CREATOR rebuilds a profile
 * by reading the fields in exactly the order writeToParcel writes them. The name written is
 * getDisplayName(), so a profile with no name comes back carrying the current session id from
 * SessionManager. Before writing, a null tag list is swapped for an empty one on the live object.
 */
package app.session4;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Informações do Perfil
 */

public class ProfileInfo implements Parcelable {
    /**
     * Starts as "" and not null, so getDisplayName falls back to the session id until a real name
     * is set.
     */
    public String name = "";
    public String nickname = "";
    public long timestamp;
    public int level = 0;

    public int type;
    public String title;
    public String url;
    public int status;
    public String cover;
    /**
     * Can become null after reading a Parcel; writeToParcel replaces null with an empty list
     * before writing.
     */
    public List<String> tags = new ArrayList<>();
    public String extra;

    // Decodes an obfuscated string whose result is not used
    static {
        byte[] data = {};
        byte[] key = {-55, 71};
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

    public static final Creator<ProfileInfo> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            // Eleven reads, in the same order as the eleven writes in writeToParcel; adding a
            // field means adding it at the same position on both sides.
            ProfileInfo obj = new ProfileInfo();
            obj.name = source.readString();
            obj.nickname = source.readString();
            obj.timestamp = source.readLong();
            obj.level = source.readInt();
            obj.type = source.readInt();
            obj.title = source.readString();
            obj.url = source.readString();
            obj.status = source.readInt();
            obj.cover = source.readString();
            obj.tags = source.createStringArrayList();
            obj.extra = source.readString();
            return obj;
        }

        @Override
        public Object[] newArray(int size) {
            return new ProfileInfo[size];
        }
    };


    /**
     * Returns name unless it is null or empty, in which case it asks SessionManager for the
     * current session id.
     */
    public String getDisplayName() {
        if (TextUtils.isEmpty(name)) {
            return SessionManager.instance.getSessionId();
        }
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the display name rather than the raw field, so an empty name is stored as the
        // session id on the receiving side.
        dest.writeString(getDisplayName());
        dest.writeString(nickname);
        dest.writeLong(timestamp);
        dest.writeInt(level);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeInt(status);
        dest.writeString(cover);
        // Replaces null on this object itself, so the profile holds an empty list from here on.
        if (tags == null) {
            tags = new ArrayList<>();
        }
        dest.writeStringList(tags);
        dest.writeString(extra);
    }

}
