/*
 * Holds a credential made of a numeric type, a token and a key, with accessors and Android
 * Parcelable support. An instance can be built empty and filled through setters, or rebuilt from a
 * Parcel through CREATOR, which reads the three fields back in the order writeToParcel wrote them.
 */
package app.session4;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 签名信息
 * <p>
 * Credential
 */

public class Credential implements Parcelable {
    public Credential() {
    }
    public int type;
    public String token;
    public String key;


    public String getToken() {
        return token;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality looks only at key and token; two credentials that differ only in type count as
        // equal.
        return obj instanceof Credential && ((Credential) obj).key.equals(this.key) && ((Credential) obj).token.equals(this.token);
    }

    public int getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order type, token, key must stay in step with the Parcel constructor below.
        dest.writeInt(type);
        dest.writeString(token);
        dest.writeString(key);
    }

    public static final Creator<Credential> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new Credential(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new Credential[size];
        }
    };

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one side alone shifts
     * every later field.
     */
    public Credential(Parcel in) {
        type = in.readInt();
        token = in.readString();
        key = in.readString();
    }
}
