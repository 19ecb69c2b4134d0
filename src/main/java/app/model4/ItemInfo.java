/*
 * Parcelable record of an item's path, title, author, count and level. writeToParcel flattens the
 * fields, and the Parcel constructor, reached through CREATOR, rebuilds them in the same order, so
 * both sides must change together. The fields can be filled either directly or through the
 * setters, and toString joins decoded text fragments with the field values.
 */
package app.model4;

import android.os.Parcel;
import android.os.Parcelable;

import app.analytics3.ParcelWriter;
import codec.DecoderHolder;
import codec.StringDecoder;
import app.text.CommonHelper;

public class ItemInfo implements android.os.Parcelable {

    public String path;
    public String title;
    public int count;
    public String author;
    public int level;

    public ItemInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.author);
        dest.writeString(this.path);
        ParcelWriter.writeInt(dest, this.count);
        ParcelWriter.writeInt(dest, this.level);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ItemInfo(Parcel in) {
        this.title = in.readString();
        this.author = in.readString();
        this.path = in.readString();
        this.count = in.readInt();
        this.level = in.readInt();
    }

    public static final Parcelable.Creator<ItemInfo> CREATOR = new Parcelable.Creator<ItemInfo>() {
        @Override
        public ItemInfo createFromParcel(Parcel source) {
            return new ItemInfo(source);
        }

        @Override
        public ItemInfo[] newArray(int size) {
            return new ItemInfo[size];
        }
    };

    public void setLevel(int level) {
        this.level = level;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        // Each field value follows a decoded fragment, and the three strings are each closed by a
        // quote. The builder, level and a closing brace are then passed to
        // CommonHelper.appendIntChar, whose result is returned.
        StringDecoder cipher = DecoderHolder.decoder;
        return CommonHelper.appendIntChar(new StringBuilder()
                .append(cipher.decode(new byte[]{}, new byte[]{}))
                .append(title)
                .append('\'')
                .append(cipher.decode(new byte[]{}, new byte[]{}))
                .append(author)
                .append('\'')
                .append(cipher.decode(new byte[]{}, new byte[]{}))
                .append(path)
                .append('\'')
                .append(cipher.decode(new byte[]{}, new byte[]{}))
                .append(count)
                .append(cipher.decode(new byte[]{}, new byte[]{})), level, '}');
    }
}
