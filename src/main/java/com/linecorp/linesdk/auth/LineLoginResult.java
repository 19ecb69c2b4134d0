/*
 * Immutable Parcelable value for the outcome of a LINE login, holding a response code, error data
 * and, for successes only, the profile and access-token info. One constructor builds failure or
 * cancel results with no profile or credential, the other builds successes, and CANCELLED is a
 * shared cancel instance made in the static block. writeToParcel and the private Parcel
 * constructor move the four fields in one fixed order, and CREATOR calls that constructor when
 * Android unparcels. equals, hashCode and toString each cover all four fields.
 */
package com.linecorp.linesdk.auth;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineProfile;

import line.api.AccessTokenInfo;

public class LineLoginResult implements Parcelable {

    /**
     * Raw Creator, so its methods return Object and Object[]; newArray gives a LineLoginResult
     * array of the requested length with null slots.
     */
    public static final Creator<LineLoginResult> CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new LineLoginResult(parcel);
        }

        @Override
        public final Object[] newArray(int i) {
            return new LineLoginResult[i];
        }
    };

    /**
     * Shared instance for a cancelled login: CANCEL code, no profile or credential, and the same
     * LineApiError.o error data that successes carry.
     */
    public static final LineLoginResult CANCELLED;
    @NonNull
    public final LineApiError errorData;
    @NonNull
    public final LineApiResponseCode responseCode;
    /**
     * Null for results built by the code-and-error constructor, CANCELLED included; only the
     * success constructor sets it.
     */
    @Nullable
    public final LineProfile lineProfile;
    /**
     * Null under the same rule as lineProfile, so responseCode must be checked before reading it.
     */
    @Nullable
    public final AccessTokenInfo lineCredential;

    /**
     * Used for failures and cancels: profile and credential stay null, and the given error data is
     * kept as is.
     */
    public LineLoginResult(@NonNull LineApiResponseCode lineApiResponseCode, @NonNull LineApiError responseData) {
        this.responseCode = lineApiResponseCode;
        this.lineProfile = null;
        this.lineCredential = null;
        this.errorData = responseData;
    }

    /**
     * Success constructor: code is always SUCCESS and errorData is LineApiError.o, so only responseCode
     * tells a success apart from CANCELLED.
     */
    public LineLoginResult(@NonNull LineProfile lineProfile, @NonNull AccessTokenInfo lineCredential) {

        LineApiResponseCode code = LineApiResponseCode.SUCCESS;
        LineApiError errorData = LineApiError.o;

        this.responseCode = code;
        this.lineProfile = lineProfile;
        this.lineCredential = lineCredential;
        this.errorData = errorData;
    }

    /**
     * Requires the exact class, so a subclass instance never equals a LineLoginResult;
     * responseCode is compared by reference, profile and credential null-safely, and errorData
     * last with equals.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null) {
            Class clazz = obj.getClass();
            if (LineLoginResult.class == clazz) {
                LineLoginResult lineLoginResult = (LineLoginResult)obj;
                if (this.responseCode != lineLoginResult.responseCode) {
                    return false;
                } else {
                    LineProfile lineProfile = this.lineProfile;
                    boolean flag;
                    if (lineProfile != null) {
                        flag = lineProfile.equals(lineLoginResult.lineProfile);
                    } else {
                        flag = lineLoginResult.lineProfile == null;
                    }

                    if (!flag) {
                        return false;
                    } else {
                        AccessTokenInfo lineCredential = this.lineCredential;
                        if (lineCredential != null) {
                            flag = lineCredential.equals(lineLoginResult.lineCredential);
                        } else {
                            flag = lineLoginResult.lineCredential == null;
                        }

                        return !flag ? false : this.errorData.equals(lineLoginResult.errorData);
                    }
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Combines the fields with multiplier 31, null profile or credential contributing 0, giving
     * ((code*31 + profile)*31 + credential)*31 + error, so results equal under equals get equal
     * hashes.
     */
    public int hashCode() {
        int result = this.responseCode.hashCode();
        LineProfile lineProfile = this.lineProfile;
        int credentialHash = 0;
        int profileHash;
        if (lineProfile != null) {
            profileHash = lineProfile.hashCode();
        } else {
            profileHash = 0;
        }

        result = (result * 31 + profileHash) * 31;
        AccessTokenInfo lineCredential = this.lineCredential;
        if (lineCredential != null) {
            credentialHash = lineCredential.hashCode();
        }

        return (result + credentialHash) * 31 + this.errorData.hashCode();
    }

    public String toString() {
        return "LineLoginResult{errorData=" + this.errorData + ", responseCode=" + this.responseCode + ", lineProfile=" + this.lineProfile + ", lineCredential=" + this.lineCredential + "}";
    }

    /**
     * No file descriptors are written, so this returns 0.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * This write order must match the reads in the private constructor; reordering either side
     * would load values into the wrong fields.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeSerializable(this.responseCode);
        parcel.writeParcelable(this.lineProfile, flags);
        parcel.writeParcelable(this.lineCredential, flags);
        parcel.writeParcelable(this.errorData, flags);
    }

    static {
        // Runs once at class load, after CREATOR is set, since static initializers run in textual
        // order.
        CANCELLED = new LineLoginResult(LineApiResponseCode.CANCEL, LineApiError.o);
    }

    /**
     * Each Parcelable read uses its own type's class loader so its creator can be found, while
     * responseCode comes back through Java serialization.
     */
    private LineLoginResult(Parcel parcel) {
        this.responseCode = (LineApiResponseCode)parcel.readSerializable();
        this.lineProfile = (LineProfile)parcel.readParcelable(LineProfile.class.getClassLoader());
        this.lineCredential = (AccessTokenInfo)parcel.readParcelable(AccessTokenInfo.class.getClassLoader());
        this.errorData = (LineApiError)parcel.readParcelable(LineApiError.class.getClassLoader());
    }
}
