package line.login;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.linecorp.linesdk.LineApiResponseCode;

import qc.d_2;
import qc.e_2;

/**
 * Result of one login attempt: either a success with profile and credential, or a response code
 * with error data. Parcelable, so it can be written into a Parcel or Intent extra.
 */
public class LineLoginResult implements Parcelable {

    /**
     * A raw Creator, so both methods return Object; the array is still created as
     * LineLoginResult[].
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
     * b_2.o error data that successes carry.
     */
    public static final LineLoginResult CANCELLED;
    @NonNull
    public final qc.b_2 errorData;
    @NonNull
    public final LineApiResponseCode responseCode;
    @Nullable
    public final e_2 lineProfile;
    @Nullable
    public final d_2 lineCredential;

    /**
     * Failure constructor: profile and credential are always null here.
     */
    public LineLoginResult(@NonNull LineApiResponseCode lineApiResponseCode, @NonNull qc.b_2 responseData) {
        this.responseCode = lineApiResponseCode;
        this.lineProfile = null;
        this.lineCredential = null;
        this.errorData = responseData;
    }

    /**
     * Success constructor: code is always SUCCESS and errorData is b_2.o, so only responseCode
     * tells a success apart from CANCELLED.
     */
    public LineLoginResult(@NonNull e_2 lineProfile, @NonNull d_2 lineCredential) {

        LineApiResponseCode code = LineApiResponseCode.SUCCESS;
        qc.b_2 errorData = qc.b_2.o;

        this.responseCode = code;
        this.lineProfile = lineProfile;
        this.lineCredential = lineCredential;
        this.errorData = errorData;
    }

    /**
     * Requires the exact same class, so subclasses never compare equal. Profile and credential may
     * be null on either side.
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
                    e_2 lineProfile = this.lineProfile;
                    boolean flag;
                    if (lineProfile != null) {
                        flag = lineProfile.equals(lineLoginResult.lineProfile);
                    } else {
                        flag = lineLoginResult.lineProfile == null;
                    }

                    if (!flag) {
                        return false;
                    } else {
                        d_2 lineCredential = this.lineCredential;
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
     * Consistent with equals: a null profile or credential contributes 0. The result is
     * ((code*31+profile)*31+credential)*31+error.
     */
    public int hashCode() {
        int result = this.responseCode.hashCode();
        e_2 lineProfile = this.lineProfile;
        int credentialHash = 0;
        int profileHash;
        if (lineProfile != null) {
            profileHash = lineProfile.hashCode();
        } else {
            profileHash = 0;
        }

        result = (result * 31 + profileHash) * 31;
        d_2 lineCredential = this.lineCredential;
        if (lineCredential != null) {
            credentialHash = lineCredential.hashCode();
        }

        return (result + credentialHash) * 31 + this.errorData.hashCode();
    }

    public String toString() {
        return "LineLoginResult{errorData=" + this.errorData + ", responseCode=" + this.responseCode + ", lineProfile=" + this.lineProfile + ", lineCredential=" + this.lineCredential + "}";
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor, or fields are read
     * into the wrong slots.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeSerializable(this.responseCode);
        parcel.writeParcelable(this.lineProfile, flags);
        parcel.writeParcelable(this.lineCredential, flags);
        parcel.writeParcelable(this.errorData, flags);
    }

    static {
        CANCELLED = new LineLoginResult(LineApiResponseCode.CANCEL, qc.b_2.o);
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them.
     */
    private LineLoginResult(Parcel parcel) {
        this.responseCode = (LineApiResponseCode)parcel.readSerializable();
        this.lineProfile = (e_2)parcel.readParcelable(e_2.class.getClassLoader());
        this.lineCredential = (d_2)parcel.readParcelable(qc.a_2.class.getClassLoader());
        this.errorData = (qc.b_2)parcel.readParcelable(qc.b_2.class.getClassLoader());
    }
}
