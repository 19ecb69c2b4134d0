/*
 * Parcelable holder for an integer mode plus a special flag that the mode constructor derives from
 * a fixed set of codes. Parceling writes both fields, so the flag is restored as written instead
 * of being recomputed.
 */
package app.face;

import android.os.Parcel;
import android.os.Parcelable;

public final class FaceMode implements Parcelable {

    public int mode;

    public boolean special = false;

    /**
     * Only 101, 102, 103, 105, 110, 111 and 112 are special; for example, 104 gives false and 110
     * gives true.
     */
    public FaceMode(int mode) {
        this.mode = mode;
        if (mode == 101
                || mode == 102
                || mode == 103
                || mode == 105
                || mode == 110
                || mode == 111
                || mode == 112) {
            this.special = true;
        } else {
            this.special = false;
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The copy is rebuilt from mode alone, so special is recomputed and a flag that was
        // changed by hand is not carried over.
        return new FaceMode(mode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mode);
        dest.writeByte(special ? (byte)1 : (byte)0);
    }

    /**
     * Fields are read in the order writeToParcel wrote them, mode first and then one byte in which
     * any nonzero value means true.
     */
    public FaceMode(Parcel in) {
        this.mode = in.readInt();
        this.special = in.readByte() != 0;
    }

    public static final Parcelable.Creator<FaceMode> CREATOR = new Parcelable.Creator<FaceMode>() {
        @Override
        public FaceMode createFromParcel(Parcel source) {
            return new FaceMode(source);
        }

        @Override
        public FaceMode[] newArray(int size) {
            return new FaceMode[size];
        }
    };
}
