/*
 * Room decoration record read from a JSON object by fromJson and passed between Android components
 * as a Parcelable, with an optional nested DecorDetail holding colour, texts and image URLs. The
 * type constants are set once in the static initializer from the shared decoder, and getKind
 * compares the type field against them to pick one of three kind strings. Each Parcel constructor
 * must read fields in the order its matching writeToParcel writes them, for both RoomDecor and
 * DecorDetail.
 */
package com.zalvirix.immsgmodel;

import android.os.Parcel;
import android.os.Parcelable;

import codec.StringDecoder;
import codec.DecoderHolder;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class RoomDecor implements Parcelable {
    public static final String TYPE_PRIMARY;
    public static final String TYPE_DEFAULT;
    public String title;
    public String type;
    public DecorDetail detail;

    static {
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(new byte[]{}, new byte[]{});
        TYPE_PRIMARY = decoder.decode(new byte[]{}, new byte[]{});
        TYPE_DEFAULT = decoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Keys missing from the JSON give empty strings through optString, so title and type are
     * non-null here; detail is left null when the nested object is absent or is not a JSON object.
     */
    public static RoomDecor fromJson(JSONObject object) {
        RoomDecor detail = new RoomDecor();
        detail.title = object.optString(DecoderHolder.decoder.decode(new byte[]{-32, 23}, new byte[]{}));
        detail.type = object.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        JSONObject decorDetail = object.optJSONObject(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        if (decorDetail != null) {
            DecorDetail d = new DecorDetail();
            d.color = decorDetail.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            d.title = decorDetail.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            d.subtitle = decorDetail.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            d.iconUrl = decorDetail.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            d.backgroundUrl = decorDetail.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            detail.detail = d;

        }
        return detail;
    }

    /**
     * Type must be non-null because equals is called on it, and an instance read from a parcel can
     * carry a null type. Each of the first two branches accepts either its constant or one further
     * decoded value, and any other type falls through to the last branch.
     */
    public String getKind() {
        if (this.type.equals(TYPE_DEFAULT)
                || this.type.equals(DecoderHolder.decoder.decode(new byte[]{-80}, new byte[]{}))) {
            // The kind bytes are XORed in place with the key, with k wrapping back to 0 past the
            // key's end; with a two-byte key, byte positions 0, 1, 2 use key indices 0, 1, 0.
            byte[] kind = {-56};
            byte[] kindKey = {-5, 101};
            // XOR-decode with a repeating key
            for (int i = 0, k = 0; i < kind.length; i++, k++) {
                if (k >= kindKey.length) {
                    k = 0;
                }
                kind[i] ^= kindKey[k];
            }
            return new String(kind, StandardCharsets.UTF_8);
        } else if (this.type.equals(TYPE_PRIMARY)
                || this.type.equals(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}))) {
            return DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
        } else {
            return DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
        }
    }

    public static class DecorDetail implements Parcelable {
        public String color;
        public String title;
        public String subtitle;
        public String iconUrl;
        public String backgroundUrl;

        public DecorDetail() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written as title, subtitle, iconUrl, backgroundUrl, color, not in
            // declaration order; the Parcel constructor below must read them in this exact order
            // or values land in the wrong fields.
            dest.writeString(this.title);
            dest.writeString(this.subtitle);
            dest.writeString(this.iconUrl);
            dest.writeString(this.backgroundUrl);
            dest.writeString(this.color);
        }

        public DecorDetail(Parcel in) {
            this.title = in.readString();
            this.subtitle = in.readString();
            this.iconUrl = in.readString();
            this.backgroundUrl = in.readString();
            this.color = in.readString();
        }

        /**
         * Android looks up this static CREATOR to rebuild a DecorDetail from a parcel, as
         * readParcelable does in RoomDecor's Parcel constructor.
         */
        public static final Parcelable.Creator<DecorDetail> CREATOR = new Parcelable.Creator<DecorDetail>() {
            @Override
            public DecorDetail createFromParcel(Parcel source) {
                return new DecorDetail(source);
            }

            @Override
            public DecorDetail[] newArray(int size) {
                return new DecorDetail[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.type);
        // writeParcelable records the concrete class ahead of the data and writes a null marker
        // when detail is null, so a missing detail comes back as null.
        dest.writeParcelable(this.detail, flags);
    }

    public RoomDecor() {
    }

    public RoomDecor(Parcel in) {
        this.title = in.readString();
        this.type = in.readString();
        // The DecorDetail class loader lets readParcelable resolve the class name written by
        // writeParcelable and find its CREATOR.
        this.detail = in.readParcelable(DecorDetail.class.getClassLoader());
    }

    public static final Parcelable.Creator<RoomDecor> CREATOR = new Parcelable.Creator<RoomDecor>() {
        @Override
        public RoomDecor createFromParcel(Parcel source) {
            return new RoomDecor(source);
        }

        @Override
        public RoomDecor[] newArray(int size) {
            return new RoomDecor[size];
        }
    };
}
