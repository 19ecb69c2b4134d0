/*
 * Holds one media item's descriptive fields, size, cover Uri, a count and a selection flag so it
 * can be passed between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel must keep the same field order, because a Parcel carries no field names and values
 * are read back strictly in sequence. Entries sort by descending score. Two entries are equal when
 * both have cover Uris with identical string forms, and otherwise only when they are the same
 * object.
 */
package app.gallery.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import codec.StringDecoder;

import codec.DecoderHolder;

public class MediaEntry implements Parcelable, Comparable {
    public String title;
    public String author;
    public long createdTime;
    public long updatedTime;
    public long score;
    public int type = 0;
    public String path;
    public int width;
    public int height;

    public int count;
    public boolean selected;

    public Uri coverUri;

    public MediaEntry() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must go at the same
     * position in both methods, or every later value would be read into the wrong field.
     */
    public MediaEntry(Parcel in) {
        title = in.readString();
        author = in.readString();
        createdTime = in.readLong();
        updatedTime = in.readLong();
        score = in.readLong();
        type = in.readInt();
        path = in.readString();
        width = in.readInt();
        height = in.readInt();
        // The Uri class loader is passed so the parcelled cover Uri can be rebuilt. A null cover
        // that was written comes back as null.
        coverUri = in.readParcelable(Uri.class.getClassLoader());
        count = in.readInt();
        // The flag travels as one byte, 1 for true and 0 for false, matching the write side.
        selected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(author);
        dest.writeLong(createdTime);
        dest.writeLong(updatedTime);
        dest.writeLong(score);
        dest.writeInt(type);
        dest.writeString(path);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeParcelable(coverUri, flags);
        dest.writeInt(count);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public static final Creator<MediaEntry> CREATOR = new Parcelable.Creator<MediaEntry>() {
        @Override
        public MediaEntry createFromParcel(Parcel in) {
            return new MediaEntry(in);
        }

        @Override
        public MediaEntry[] newArray(int size) {
            return new MediaEntry[size];
        }
    };

    @Override
    public int compareTo(Object anObject) {
        MediaEntry o = (MediaEntry) anObject;
        // Subtracts this score from the other's, so higher scores sort first. With this.score 5
        // and o.score 8 the result is 3, which places this entry after the other.
        return (int) (o.score - this.score);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || MediaEntry.class != o.getClass()) {
            return false;
        }
        MediaEntry item = (MediaEntry) o;
        // Equality by cover Uri applies only when both sides have one. Otherwise, or when the
        // strings differ, the Object identity check below decides.
        if (item.coverUri != null && coverUri != null) {
            if (TextUtils.equals(coverUri.toString(), item.coverUri.toString())) {
                return true;
            }
        }
        return super.equals(o);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        StringDecoder decoder = DecoderHolder.decoder;
        builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        builder.append(title).append('\'');
        builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        builder.append(author).append('\'');
        builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        builder.append(createdTime);
        builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        builder.append(updatedTime);
        builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        builder.append(score);
        builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        builder.append(type);
        builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        builder.append(path);
        builder.append('\'');
        builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        builder.append(width);
        builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        builder.append(height);
        builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        builder.append(coverUri);
        builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        builder.append(count);
        builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        builder.append(selected);
        builder.append('}');
        return builder.toString();
    }
}
