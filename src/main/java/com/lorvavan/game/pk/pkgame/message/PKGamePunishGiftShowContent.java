/*
 * Holds the punishment state of a PK game: two sticker id/URL pairs, a gift limit and current gift
 * count, and one gift item. An instance is built either from a JSON string or from a Parcel, and
 * writeToParcel writes the fields back in the same order the Parcel constructor reads them. The
 * JSON key names and the labels in toString are produced at runtime by the shared
 * DecoderHolder.decoder, not written as literals. The getters and setters read and replace single
 * fields and do no checking.
 */
package com.lorvavan.game.pk.pkgame.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvirix.immsgmodel.AbsBaseMsgContent;

import org.json.JSONException;
import org.json.JSONObject;

import app.model4.ItemInfo;
import app.whisper.annotation.Route;
import codec.DecoderHolder;
import codec.StringDecoder;

@Route("")
public class PKGamePunishGiftShowContent extends AbsBaseMsgContent {

    /**
     * Android uses this to rebuild instances through the Parcel constructor, and newArray returns
     * an array of the requested size whose slots are all null.
     */
    public static final Parcelable.Creator<PKGamePunishGiftShowContent> CREATOR = new Parcelable.Creator<PKGamePunishGiftShowContent>() {
        public PKGamePunishGiftShowContent createFromParcel(Parcel parcel) {
            return new PKGamePunishGiftShowContent(parcel);
        }

        public PKGamePunishGiftShowContent[] newArray(int i) {
            return new PKGamePunishGiftShowContent[i];
        }
    };

    private String vid;
    private String pkId;
    private String punishStickerId;
    private String punishStickerSourceUrl;
    private String punishDisapperStickerId;
    private String punishDisapperStickerSourceUrl;
    private int limitGiftNum;
    private int currentGiftNum;
    /**
     * Created up front so the JSON constructor can assign its fields directly. The Parcel
     * constructor replaces it with whatever readParcelable returns.
     */
    private ItemInfo pkPunishGift = new ItemInfo();

    public PKGamePunishGiftShowContent() {

    }

    /**
     * Reads six strings, then two ints, then the gift, exactly in writeToParcel's order. Changing
     * the order on only one side shifts every later field onto the wrong value.
     */
    public PKGamePunishGiftShowContent(Parcel parcel) {
        this.vid = parcel.readString();
        this.pkId = parcel.readString();
        this.punishStickerId = parcel.readString();
        this.punishStickerSourceUrl = parcel.readString();
        this.punishDisapperStickerId = parcel.readString();
        this.punishDisapperStickerSourceUrl = parcel.readString();
        this.limitGiftNum = parcel.readInt();
        this.currentGiftNum = parcel.readInt();
        // ItemInfo's class loader is passed so the nested Parcelable's class can be resolved while
        // unparcelling.
        this.pkPunishGift = parcel.readParcelable(ItemInfo.class.getClassLoader());
    }

    /**
     * Returns 0 because none of the parcelled values are file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public int getCurrentGiftNum() {
        return currentGiftNum;
    }

    public int getLimitGiftNum() {
        return limitGiftNum;
    }

    public String getPkId() {
        return pkId;
    }

    public ItemInfo getPkPunishGift() {
        return pkPunishGift;
    }

    public String getPunishDisapperStickerId() {
        return punishDisapperStickerId;
    }

    public String getPunishDisapperStickerSourceUrl() {
        return punishDisapperStickerSourceUrl;
    }

    public String getPunishStickerId() {
        return punishStickerId;
    }

    public String getPunishStickerSourceUrl() {
        return punishStickerSourceUrl;
    }

    public String getVid() {
        return vid;
    }

    public void setCurrentGiftNum(int currentGiftNum) {
        this.currentGiftNum = currentGiftNum;
    }

    public void setLimitGiftNum(int limitGiftNum) {
        this.limitGiftNum = limitGiftNum;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public void setPkPunishGift(ItemInfo pkPunishGift) {
        this.pkPunishGift = pkPunishGift;
    }

    public void setPunishDisapperStickerId(String punishDisapperStickerId) {
        this.punishDisapperStickerId = punishDisapperStickerId;
    }

    public void setPunishDisapperStickerSourceUrl(String punishDisapperStickerSourceUrl) {
        this.punishDisapperStickerSourceUrl = punishDisapperStickerSourceUrl;
    }

    public void setPunishStickerId(String punishStickerId) {
        this.punishStickerId = punishStickerId;
    }

    public void setPunishStickerSourceUrl(String punishStickerSourceUrl) {
        this.punishStickerSourceUrl = punishStickerSourceUrl;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    /**
     * Joins a decoded label before each field. The six string fields are each followed by a single
     * quote, the two counts are left unquoted, and the result ends with the gift's own toString
     * and a closing brace.
     */
    public String toString() {
        byte[] bs = {};
        StringDecoder decoder = DecoderHolder.decoder;
        return decoder.decode(bs, new byte[]{}) + this.vid + "'"
                + decoder.decode(new byte[]{}, new byte[]{}) + this.pkId + "'"
                + decoder.decode(new byte[]{}, new byte[]{}) + this.punishStickerId + "'"
                + decoder.decode(new byte[]{}, new byte[]{}) + this.punishStickerSourceUrl + "'"
                + decoder.decode(new byte[]{}, new byte[]{}) + this.punishDisapperStickerId + "'"
                + decoder.decode(new byte[]{}, new byte[]{}) + this.punishDisapperStickerSourceUrl + "'"
                + decoder.decode(new byte[]{}, new byte[]{}) + this.limitGiftNum
                + decoder.decode(new byte[]{}, new byte[]{}) + this.currentGiftNum
                + decoder.decode(new byte[]{}, new byte[]{}) + this.pkPunishGift + "}";
    }

    /**
     * The flags argument is passed on to the nested gift so it is written under the same
     * conditions as this object.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.vid);
        parcel.writeString(this.pkId);
        parcel.writeString(this.punishStickerId);
        parcel.writeString(this.punishStickerSourceUrl);
        parcel.writeString(this.punishDisapperStickerId);
        parcel.writeString(this.punishDisapperStickerSourceUrl);
        parcel.writeInt(this.limitGiftNum);
        parcel.writeInt(this.currentGiftNum);
        parcel.writeParcelable(this.pkPunishGift, i);
    }

    /**
     * Only the JSONObject constructor can throw here, because optString, optInt, has and
     * optJSONObject do not. Malformed input therefore leaves every field at its default: null
     * strings, 0 counts and an empty ItemInfo. When a key is missing, optString gives "" and
     * optInt gives 0.
     */
    public PKGamePunishGiftShowContent(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            byte[] bs = {};
            byte[] bs1 = {-2, 61};
            StringDecoder decoder = DecoderHolder.decoder;
            this.vid = jSONObject.optString(decoder.decode(bs, bs1));
            this.pkId = jSONObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.punishStickerId = jSONObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.punishStickerSourceUrl = jSONObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.punishDisapperStickerId = jSONObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.punishDisapperStickerSourceUrl = jSONObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.limitGiftNum = jSONObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            this.currentGiftNum = jSONObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            // The gift is filled only when its key exists and holds an object. optJSONObject
            // returns null for any other value type, and the gift then stays empty.
            if (jSONObject.has(decoder.decode(new byte[]{}, new byte[]{}))) {
                JSONObject optJSONObject = jSONObject.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                if (optJSONObject != null) {
                    // Copies path, author, title, level and count into the ItemInfo created at
                    // field initialisation rather than building a new one.
                    this.pkPunishGift.path = optJSONObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
                    this.pkPunishGift.author = optJSONObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
                    this.pkPunishGift.title = optJSONObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
                    this.pkPunishGift.level = optJSONObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                    this.pkPunishGift.count = optJSONObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        } catch (JSONException e) {
            // The stack trace is printed and the constructor returns normally, so callers get an
            // object with default fields rather than an exception.
            e.printStackTrace();
        }
    }
}
