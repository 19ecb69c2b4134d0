// Stand-in for the image cropping library's options (renamed into package crop, not served): how the crop
// window behaves and how the cropped image is sized and saved. Parcelable, as the crop activity's intent
// carries it.
package crop;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class CropOptions implements Parcelable {
    public CropView.Guidelines guidelines = CropView.Guidelines.ON_TOUCH;
    public boolean fixAspectRatio;
    public int aspectRatioX = 1;
    public int aspectRatioY = 1;
    public boolean systemCrop;
    public boolean skipCrop;
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    public int compressQuality = 90;
    public int requestWidth;
    public int requestHeight;
    public CropView.RequestSizeOptions requestSizeOptions = CropView.RequestSizeOptions.NONE;

    public CropOptions() {
    }

    protected CropOptions(Parcel in) {
        guidelines = CropView.Guidelines.values()[in.readInt()];
        fixAspectRatio = in.readByte() != 0;
        aspectRatioX = in.readInt();
        aspectRatioY = in.readInt();
        systemCrop = in.readByte() != 0;
        skipCrop = in.readByte() != 0;
        compressFormat = Bitmap.CompressFormat.valueOf(in.readString());
        compressQuality = in.readInt();
        requestWidth = in.readInt();
        requestHeight = in.readInt();
        requestSizeOptions = CropView.RequestSizeOptions.values()[in.readInt()];
    }

    /** Throws when an option is out of its range. */
    public void validate() {
        if (aspectRatioX <= 0 || aspectRatioY <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
        if (compressQuality < 0 || compressQuality > 100) {
            throw new IllegalArgumentException("Cannot set compress quality outside 0..100.");
        }
        if (requestWidth < 0 || requestHeight < 0) {
            throw new IllegalArgumentException("Cannot set request size to a number less than 0.");
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(guidelines.ordinal());
        dest.writeByte((byte) (fixAspectRatio ? 1 : 0));
        dest.writeInt(aspectRatioX);
        dest.writeInt(aspectRatioY);
        dest.writeByte((byte) (systemCrop ? 1 : 0));
        dest.writeByte((byte) (skipCrop ? 1 : 0));
        dest.writeString(compressFormat.name());
        dest.writeInt(compressQuality);
        dest.writeInt(requestWidth);
        dest.writeInt(requestHeight);
        dest.writeInt(requestSizeOptions.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CropOptions> CREATOR = new Creator<CropOptions>() {
        @Override
        public CropOptions createFromParcel(Parcel in) {
            return new CropOptions(in);
        }

        @Override
        public CropOptions[] newArray(int size) {
            return new CropOptions[size];
        }
    };
}
