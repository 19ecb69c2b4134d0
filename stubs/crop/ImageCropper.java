// Stand-in for the image cropping library's entry class (renamed into package crop, not served): the intent
// key of the crop result and the result that the crop activity hands back, Parcelable.
package crop;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import codec.DecoderHolder;

public class ImageCropper {
    /** The intent extra that holds the crop result; one of the hidden strings. */
    public static final String key = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});

    public static class CropResult extends CropView.CropResult implements Parcelable {

        public CropResult(Uri originalUri, Uri uri, Exception error, float[] cropPoints, Rect cropRect,
                          int rotation, Rect wholeImageRect, int sampleSize) {
            super(originalUri, uri, error, cropPoints, cropRect, rotation, wholeImageRect, sampleSize);
        }

        protected CropResult(Parcel in) {
            super(in.<Uri>readParcelable(Uri.class.getClassLoader()), in.<Uri>readParcelable(Uri.class.getClassLoader()),
                    (Exception) in.readSerializable(), in.createFloatArray(),
                    in.<Rect>readParcelable(Rect.class.getClassLoader()), in.readInt(),
                    in.<Rect>readParcelable(Rect.class.getClassLoader()), in.readInt());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(originalUri, flags);
            dest.writeParcelable(uri, flags);
            dest.writeSerializable(error);
            dest.writeFloatArray(cropPoints);
            dest.writeParcelable(cropRect, flags);
            dest.writeInt(rotation);
            dest.writeParcelable(wholeImageRect, flags);
            dest.writeInt(sampleSize);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CropResult> CREATOR = new Creator<CropResult>() {
            @Override
            public CropResult createFromParcel(Parcel in) {
                return new CropResult(in);
            }

            @Override
            public CropResult[] newArray(int size) {
                return new CropResult[size];
            }
        };
    }
}
