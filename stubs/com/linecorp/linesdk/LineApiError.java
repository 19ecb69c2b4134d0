// Stand-in for the LINE SDK (com.linecorp.linesdk, not served by the registry). LINE sign-in is a
// service that is not rebuilt.
package com.linecorp.linesdk;

import android.os.Parcel;
import android.os.Parcelable;

/** Error of a LINE call: HTTP status (-1 when none) and message. */
public class LineApiError implements Parcelable {
    /** No error (the error data of successes and cancels). */
    public static final LineApiError o = new LineApiError(-1, null);

    public static final Creator<LineApiError> CREATOR = new Creator<LineApiError>() {
        @Override
        public LineApiError createFromParcel(Parcel parcel) {
            return new LineApiError(parcel.readInt(), parcel.readString());
        }

        @Override
        public LineApiError[] newArray(int size) {
            return new LineApiError[size];
        }
    };

    public final int httpResponseCode;
    public final String message;

    public LineApiError(int httpResponseCode, String message) {
        this.httpResponseCode = httpResponseCode;
        this.message = message;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LineApiError other = (LineApiError) o;
        return httpResponseCode == other.httpResponseCode
                && (message == null ? other.message == null : message.equals(other.message));
    }

    @Override
    public int hashCode() {
        return httpResponseCode * 31 + (message != null ? message.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "LineApiError{httpResponseCode=" + httpResponseCode + ", message='" + message + "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(httpResponseCode);
        parcel.writeString(message);
    }
}
