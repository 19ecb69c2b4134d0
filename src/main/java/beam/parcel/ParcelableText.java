/*
 * Wraps a text and a timestamp so they can travel in an Android Parcel. writeToParcel writes the
 * string and then the long, and the Parcel constructor reads them back in that same order, so the
 * two must change together. Equality and hashing go by the text when it is set.
 */
package beam.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class ParcelableText implements Parcelable {

    public String text;
    public long timestamp;

    /**
     * The timestamp stays 0 with this constructor.
     */
    public ParcelableText(String str) {
        text = str;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // When obj is a ParcelableText and this text is non-null, the texts are compared;
        // otherwise Object's identity check decides. The timestamp never takes part.
        return obj != null && obj instanceof ParcelableText && text != null ? text.equals(((ParcelableText) obj).text) : super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Uses the text's hash when the text is set and Object's hash otherwise, in line with
        // equals.
        return text == null ? super.hashCode() : text.hashCode();
    }

    public ParcelableText(Parcel in) {
        text = in.readString();
        timestamp = in.readLong();
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel, and it delegates to the Parcel
     * constructor.
     */
    public static final Creator<ParcelableText> CREATOR = new Creator<ParcelableText>() {
        @Override
        public ParcelableText createFromParcel(Parcel in) {
            return new ParcelableText(in);
        }

        @Override
        public ParcelableText[] newArray(int size) {
            return new ParcelableText[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 declares that no special contents, such as file descriptors, are flattened.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeLong(timestamp);
    }

}
