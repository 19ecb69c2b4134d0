/*
 * Holds a PK top-user punishment gift message: a receiver id, a PK id, a show time and a list of
 * stickers, each with a name and an icon. It is filled either from a JSON string or from a Parcel.
 * The JSON keys come from the shared DecoderHolder decoder or the local xorDecode helper. The
 * Parcel must be written by writeToParcel in the same field order. The class exposes only getters,
 * so these fields are set only by its constructors.
 */
package com.lorvavan.game.pk.pkgame.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvirix.immsgmodel.AbsBaseMsgContent;

import codec.StringDecoder;

import codec.DecoderHolder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.whisper.annotation.Route;

/**
 * Registers the class under the live:pkusertoppunishgiftmsg route.
 */
@Route("live:pkusertoppunishgiftmsg")
public class PKGameUserTopPunishGiftMsgContent extends AbsBaseMsgContent {

    private String recieveId;
    private String pkId;
    private long showTime;
    /**
     * Stays null when the JSON has no sticker array or an empty one, so callers of getStickers
     * must handle null.
     */
    private List<PunishGiftSticker> stickers;

    public PKGameUserTopPunishGiftMsgContent() {
    }

    public String getRecieveId() {
        return recieveId;
    }

    public String getPkId() {
        return pkId;
    }

    public long getShowTime() {
        return showTime;
    }

    public List<PunishGiftSticker> getStickers() {
        return stickers;
    }

    @Override
    public String toString() {
        StringDecoder decoder = DecoderHolder.decoder;
        // Joins each field after a decoded label and closes with a brace. A null stickers list
        // prints as "null".
        return decoder.decode(new byte[]{}, new byte[]{}) + recieveId + '\'' +
                decoder.decode(new byte[]{}, new byte[]{}) + pkId + '\'' +
                decoder.decode(new byte[]{}, new byte[]{}) + showTime + '\'' +
                decoder.decode(new byte[]{}, new byte[]{}) + stickers +
                '}';
    }

    /**
     * A sticker entry parcelled as two strings, name before icon. Its Parcel constructor reads
     * them back in that order.
     */
    public static class PunishGiftSticker implements Parcelable {
        public String stickerName;
        public String stickerIcon;

        public PunishGiftSticker() {
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder();
            // Labels come from xorDecode, and each value is closed with a single quote.
            sb.append(xorDecode(new byte[]{}, new byte[]{11, -43})).append(stickerName).append('\'');
            sb.append(xorDecode(new byte[]{}, new byte[]{93, 32})).append(stickerIcon).append('\'');
            sb.append('}');
            return sb.toString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.stickerName);
            dest.writeString(this.stickerIcon);
        }

        public PunishGiftSticker(Parcel in) {
            this.stickerName = in.readString();
            this.stickerIcon = in.readString();
        }

        public static final Parcelable.Creator<PunishGiftSticker> CREATOR = new Parcelable.Creator<PunishGiftSticker>() {
            @Override
            public PunishGiftSticker createFromParcel(Parcel source) {
                return new PunishGiftSticker(source);
            }

            @Override
            public PunishGiftSticker[] newArray(int size) {
                return new PunishGiftSticker[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(recieveId);
        dest.writeString(pkId);
        dest.writeLong(showTime);
        // writeTypedList stores a null list as a marker that createTypedArrayList in the Parcel
        // constructor turns back into null. The field order must match that constructor.
        dest.writeTypedList(stickers);
    }

    /**
     * Parses a JSON message. Absent string keys become "", and an absent show time becomes 0.
     */
    public PKGameUserTopPunishGiftMsgContent(String jsonData) {
        try {
            // Only this parse can raise the JSONException, since later reads use opt methods.
            // Malformed input therefore leaves every field at its default, null or 0.
            JSONObject object = new JSONObject(jsonData);
            StringDecoder decoder = DecoderHolder.decoder;
            recieveId = object.optString(decoder.decode(new byte[]{}, new byte[]{5, -107}));
            pkId = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
            showTime = object.optLong(decoder.decode(new byte[]{}, new byte[]{}));
            JSONArray array = object.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));

            // A missing or empty sticker array ends parsing early and leaves stickers null.
            if (array == null || array.length() <= 0) {
                return;
            }

            stickers = new ArrayList<>();

            for (int i = 0; i < array.length(); i++) {
                // Entries that are not JSON objects come back null and are skipped, so the list
                // can be shorter than the array.
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    PunishGiftSticker sticker = new PunishGiftSticker();
                    // The sticker keys come from the local xorDecode helper rather than the shared
                    // decoder.
                    sticker.stickerName = item.optString(xorDecode(new byte[]{}, new byte[]{70, 107}));
                    sticker.stickerIcon = item.optString(xorDecode(new byte[]{}, new byte[]{-37, 54}));
                    stickers.add(sticker);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public PKGameUserTopPunishGiftMsgContent(Parcel in) {
        this.recieveId = in.readString();
        this.pkId = in.readString();
        this.showTime = in.readLong();
        // Needs the sticker CREATOR to rebuild the typed list written by writeTypedList.
        this.stickers = in.createTypedArrayList(PunishGiftSticker.CREATOR);
    }

    public static final Parcelable.Creator<PKGameUserTopPunishGiftMsgContent> CREATOR = new Parcelable.Creator<PKGameUserTopPunishGiftMsgContent>() {
        @Override
        public PKGameUserTopPunishGiftMsgContent createFromParcel(Parcel source) {
            return new PKGameUserTopPunishGiftMsgContent(source);
        }

        @Override
        public PKGameUserTopPunishGiftMsgContent[] newArray(int size) {
            return new PKGameUserTopPunishGiftMsgContent[size];
        }
    };

    // XORs data in place with the repeating key and reads the result as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        int dataIndex = 0;
        int keyIndex = 0;
        while (dataIndex < data.length) {
            // Restarts the key once it runs out, so the key repeats across the data.
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            // Example: data {0x41, 0x42, 0x43} with key {0x03} becomes {0x42, 0x41, 0x40}.
            data[dataIndex] ^= key[keyIndex];
            dataIndex++;
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
