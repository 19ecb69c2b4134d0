/*
 * Carries three boolean permission flags. They travel through a Parcel as one byte each and are
 * read from JSON as integers, where only the value 1 means true.
 */
package app.model7;

import android.os.Parcel;
import android.os.Parcelable;

import codec.DecoderHolder;

import org.json.JSONObject;

import codec.StringDecoder;

public class Permissions implements Parcelable, Cloneable {

    public boolean allowGift;
    public boolean allowVoice;
    public boolean allowChat;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order gift, voice, chat must match the Parcel constructor; each flag is written as 1
        // for true and 0 for false.
        dest.writeByte(this.allowGift ? (byte) 1 : (byte) 0);
        dest.writeByte(this.allowVoice ? (byte) 1 : (byte) 0);
        dest.writeByte(this.allowChat ? (byte) 1 : (byte) 0);
    }

    public Permissions(Parcel in) {
        // Any nonzero byte reads as true, so a round trip restores the written values.
        this.allowGift = in.readByte() != 0;
        this.allowVoice = in.readByte() != 0;
        this.allowChat = in.readByte() != 0;
    }

    public static final Creator<Permissions> CREATOR = new Creator<Permissions>() {
        @Override
        public Permissions createFromParcel(Parcel source) {
            return new Permissions(source);
        }

        @Override
        public Permissions[] newArray(int size) {
            return new Permissions[size];
        }
    };

    public Permissions() {
    }


    public static Permissions fromJson(JSONObject json) {
        // A null input gives null, not a Permissions with all flags false.
        if (json == null) return null;
        final Permissions info = new Permissions();
        StringDecoder decoder = DecoderHolder.decoder;
        // Only an int of exactly 1 sets a flag. A value of 0 or 2, or a missing key (optInt gives
        // 0), leaves the flag false.
        info.allowChat = json.optInt(decoder.decode(new byte[]{}, new byte[]{})) == 1;
        info.allowGift = json.optInt(decoder.decode(new byte[]{}, new byte[]{})) == 1;
        info.allowVoice = json.optInt(decoder.decode(new byte[]{}, new byte[]{})) == 1;
        return info;
    }

}
