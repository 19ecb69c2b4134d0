/*
 * Parcelable pair of int bounds, start and end, with a string label. writeToParcel and the Parcel
 * constructor used by CREATOR both handle start, end and label in that order, and they must keep
 * matching.
 */
package app.model4;

import android.os.Parcel;
import android.os.Parcelable;

import app.bridge.ViewUtils;
import codec.DecoderHolder;
import codec.StringDecoder;

public class PairRecord implements android.os.Parcelable {

    public int start;
    public int end;
    public String label;

    public PairRecord() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.start);
        dest.writeInt(this.end);
        dest.writeString(this.label);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the two ints before the string, mirroring the write side; reading the label first
     * would misread all three values.
     */
    public PairRecord(Parcel in) {
        this.start = in.readInt();
        this.end = in.readInt();
        this.label = in.readString();
    }

    public static final Parcelable.Creator<PairRecord> CREATOR = new Parcelable.Creator<PairRecord>() {
        @Override
        public PairRecord createFromParcel(Parcel source) {
            return new PairRecord(source);
        }

        @Override
        public PairRecord[] newArray(int size) {
            return new PairRecord[size];
        }
    };

    public void setLabel(String label) {
        this.label = label;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setStart(int start) {
        this.start = start;
    }

    @Override
    public String toString() {
        // start and end each follow a decoded fragment. The label, a quote character and a closing
        // brace are handed with the builder to ViewUtils.appendChars, whose result is returned.
        StringDecoder cipher = DecoderHolder.decoder;
        return ViewUtils.appendChars(new StringBuilder()
                .append(cipher.decode(new byte[]{}, new byte[]{}))
                .append(start)
                .append(cipher.decode(new byte[]{}, new byte[]{}))
                .append(end)
                .append(cipher.decode(new byte[]{}, new byte[]{})), label, '\'', '}');
    }

}
