/*
 * Moves a user record of strings and ints between three forms: a JSON string via toJsonString and
 * fromJsonString, a Parcel, and a text form from toString. Every JSON key is produced at the call
 * site by DecoderHolder.decoder.decode. Writer and reader therefore agree on a field only if both
 * sides get the same key for it. String fields default to "", so a new object never passes null
 * values into JSON.
 */
package app.session4;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import codec.DecoderHolder;

public class UserInfo implements Parcelable {

    public String id = "";
    public String name = "";
    public int type;
    public int status;
    public int level;
    public int score;
    public int rank;
    public String avatar = "";
    public String title = "";
    public String description = "";
    public String extra = "";
    public boolean enabled;
    public int sortOrder;
    public String tag = "";
    public int groupId;
    public int category;
    public int weight;
    public int version;

    public UserInfo() {
    }

    /**
     * Writes eighteen fields in declaration order. Any exception from put or from key decoding is
     * caught, and entries added before it remain. The method then returns the JSON built so far
     * instead of throwing. A null string value removes that key rather than storing null.
     */
    public static String toJsonString(UserInfo userInfo) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{(byte) 96, (byte) -19}), userInfo.id);
            jSONObject.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), userInfo.name);
            jSONObject.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), userInfo.type);
            jSONObject.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), userInfo.status);
            jSONObject.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), userInfo.level);
            jSONObject.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), userInfo.score);
            jSONObject.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), userInfo.rank);
            jSONObject.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), userInfo.avatar);
            jSONObject.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), userInfo.title);
            jSONObject.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), userInfo.description);
            jSONObject.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), userInfo.extra);
            // enabled is written as a JSON boolean.
            jSONObject.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), userInfo.enabled);
            jSONObject.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), userInfo.sortOrder);
            jSONObject.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), userInfo.tag);
            jSONObject.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), userInfo.groupId);
            jSONObject.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), userInfo.category);
            jSONObject.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), userInfo.weight);
            jSONObject.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), userInfo.version);
        } catch (Exception e2) {
            byte[] bArr = new byte[]{};
            byte[] bArr2 = new byte[]{(byte) -9, (byte) 95};
            int i2 = 0;
            for (int i = 0; i < bArr.length; i++) {
                if (i2 >= 2) {
                    i2 = 0;
                }
                bArr[i] = (byte) (bArr[i] ^ bArr2[i2]);
                i2++;
            }
            new String(bArr, StandardCharsets.UTF_8);
            e2.toString();
        }
        return jSONObject.toString();
    }

    /**
     * new JSONObject throws JSONException on malformed text. Each field is read with an opt
     * getter, so a missing key gives "" or 0 instead of an error. All values are read into locals
     * before any assignment, so a failure midway never returns a half-filled object.
     */
    public static UserInfo fromJsonString(String str) throws JSONException {
        JSONObject jSONObject = new JSONObject(str);
        UserInfo userInfo = new UserInfo();
        String optString = jSONObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        String optString2 = jSONObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        int optInt = jSONObject.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        int optInt2 = jSONObject.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        int optInt3 = jSONObject.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        int optInt4 = jSONObject.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        int optInt5 = jSONObject.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        String optString3 = jSONObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        String optString4 = jSONObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        String optString5 = jSONObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        String optString6 = jSONObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        // enabled becomes true only when the value converts to the int 1. Absence, 0 or any other
        // value gives false.
        boolean z2 = jSONObject.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
        int optInt6 = jSONObject.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        String optString7 = jSONObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        int optInt7 = jSONObject.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        int optInt8 = jSONObject.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        int optInt9 = jSONObject.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        int optInt10 = jSONObject.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        userInfo.id = optString;
        userInfo.name = optString2;
        userInfo.type = optInt;
        userInfo.status = optInt2;
        userInfo.level = optInt3;
        userInfo.score = optInt4;
        userInfo.rank = optInt5;
        userInfo.avatar = optString3;
        userInfo.title = optString4;
        userInfo.description = optString5;
        userInfo.extra = optString6;
        userInfo.enabled = z2;
        userInfo.sortOrder = optInt6;
        userInfo.tag = optString7;
        userInfo.groupId = optInt7;
        userInfo.category = optInt8;
        userInfo.weight = optInt9;
        userInfo.version = optInt10;
        return userInfo;
    }

    @Override
    public String toString() {
        // Joins decoded label fragments with quote characters and every field, including version,
        // and ends with a closing brace.
        return DecoderHolder.decoder.decode(new byte[0], new byte[0])+id+'\''+DecoderHolder.decoder.decode(new byte[0], new byte[0])+name+'\''+DecoderHolder.decoder.decode(new byte[0], new byte[0])+type+DecoderHolder.decoder.decode(new byte[0], new byte[0])+status+DecoderHolder.decoder.decode(new byte[0], new byte[0])+level+DecoderHolder.decoder.decode(new byte[0], new byte[0])+score+DecoderHolder.decoder.decode(new byte[0], new byte[0])+rank+DecoderHolder.decoder.decode(new byte[0], new byte[0])+avatar+'\''+DecoderHolder.decoder.decode(new byte[0], new byte[0])+title+'\''+DecoderHolder.decoder.decode(new byte[0], new byte[0])+description+'\''+DecoderHolder.decoder.decode(new byte[0], new byte[0])+extra+'\''+DecoderHolder.decoder.decode(new byte[0], new byte[0])+enabled+'\''+DecoderHolder.decoder.decode(new byte[0], new byte[0])+sortOrder+'\''+DecoderHolder.decoder.decode(new byte[0], new byte[0])+tag+'\''+DecoderHolder.decoder.decode(new byte[0], new byte[0])+groupId+'\''+DecoderHolder.decoder.decode(new byte[0], new byte[0])+category+'\''+DecoderHolder.decoder.decode(new byte[0], new byte[0])+weight+'\''+DecoderHolder.decoder.decode(new byte[0], new byte[0])+version+'\''+'}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i2) {
        parcel.writeString(this.id);
        parcel.writeString(this.name);
        parcel.writeInt(this.type);
        parcel.writeInt(this.status);
        parcel.writeInt(this.level);
        parcel.writeInt(this.score);
        parcel.writeInt(this.rank);
        parcel.writeString(this.avatar);
        parcel.writeString(this.title);
        parcel.writeString(this.description);
        parcel.writeString(this.extra);
        // enabled is written as the int 1 or 0, and the reader treats only 1 as true.
        parcel.writeInt(this.enabled ? 1 : 0);
        parcel.writeInt(this.sortOrder);
        parcel.writeString(this.tag);
        parcel.writeInt(this.groupId);
        parcel.writeInt(this.category);
        parcel.writeInt(this.weight);
    }

    /**
     * Reads in the exact write order; a single mismatch would shift every later field.
     */
    public UserInfo(Parcel parcel) {
        this.id = parcel.readString();
        this.name = parcel.readString();
        this.type = parcel.readInt();
        this.status = parcel.readInt();
        this.level = parcel.readInt();
        this.score = parcel.readInt();
        this.rank = parcel.readInt();
        this.avatar = parcel.readString();
        this.title = parcel.readString();
        this.description = parcel.readString();
        this.extra = parcel.readString();
        this.enabled = parcel.readInt() == 1;
        this.sortOrder = parcel.readInt();
        this.tag = parcel.readString();
        this.groupId = parcel.readInt();
        this.category = parcel.readInt();
        this.weight = parcel.readInt();
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel. newArray only allocates, leaving
     * null slots.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel parcel) {
            return new UserInfo(parcel);
        }

        @Override
        public UserInfo[] newArray(int i2) {
            return new UserInfo[i2];
        }
    };
}
