/*
 * Holds a title, an optional subtitle and an image Uri, and can be written to and read from a
 * Parcel. The public constructor throws NullPointerException for a null or empty title. getTitle
 * applies the same check on every call, so writeToParcel throws if the title was cleared after
 * construction. The Parcel constructor reads the three fields in the order writeToParcel writes
 * them, and it does not check the title.
 */
package app.media2;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

public class MediaItem implements Parcelable {

    public String title, subtitle;
    public Uri imageUri;

    public MediaItem(String title, String subtitle, Uri imageUri) {
        if (TextUtils.isEmpty(title)) {
            throw new NullPointerException(decode(
                    new byte[]{-47, 84, -63, 85, -19, 67, -124, 78, -41, 7, -54, 82, -56, 75},
                    new byte[]{-92, 39}));
        }
        this.title = title;
        this.subtitle = subtitle;
        this.imageUri = imageUri;
    }

    /**
     * Field order must match writeToParcel: title, subtitle, then the Uri.
     */
    public MediaItem(Parcel src) {
        this.title = src.readString();
        this.subtitle = src.readString();
        this.imageUri = src.readParcelable(Uri.class.getClassLoader());
    }

    // XOR-decodes an obfuscated UTF-8 string
    private static String decode(byte[] data, byte[] key) {
        // The key repeats over the data: byte i is XORed with key[i % key.length], and data is
        // changed in place.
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

    public String getTitle() {
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        throw new NullPointerException(decode(
                new byte[]{37, -55, 53, -56, 25, -34, 112, -102, 57, -55, 112, -44, 37, -42, 60},
                new byte[]{80, -70}));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Calls getTitle rather than reading the field, so an empty title throws here instead of
        // being written.
        dest.writeString(getTitle());
        dest.writeString(subtitle);
        dest.writeParcelable(imageUri, 0);
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {

        @Override
        public MediaItem createFromParcel(Parcel source) {
            return new MediaItem(source);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };
}
