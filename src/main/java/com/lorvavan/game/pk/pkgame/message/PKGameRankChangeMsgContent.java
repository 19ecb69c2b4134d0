/*
 * Carries a PK game rank change: a game id, a list of MediaItem entries and an optional ShareInfo
 * for the sender. It converts to and from UTF-8-style JSON bytes through the byte[] constructor
 * and encode, and to and from a Parcel through the Parcel constructor and writeToParcel. Both
 * paths finish with BaseContent's common-data helpers, so those values always travel after this
 * class's own fields. Key names and charset names are built at runtime by xorDecode.
 */
package com.lorvavan.game.pk.pkgame.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvirix.immsgmodel.BaseContent;

import codec.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model4.MediaItem;
import app.model4.ShareInfo;
import codec.DecoderHolder;
import app.route.NamedComponent;

@NamedComponent("app:pkgamemarkchangemsg")
public class PKGameRankChangeMsgContent extends BaseContent {
    public static final Parcelable.Creator<PKGameRankChangeMsgContent> CREATOR = new Parcelable.Creator<PKGameRankChangeMsgContent>() {
        public PKGameRankChangeMsgContent createFromParcel(Parcel parcel) {
            return new PKGameRankChangeMsgContent(parcel);
        }

        public PKGameRankChangeMsgContent[] newArray(int i) {
            return new PKGameRankChangeMsgContent[i];
        }
    };

    private String gameid;
    /**
     * Starts as an empty list so the byte[] constructor can append to it. setmPkListData stores
     * the caller's list reference in its place.
     */
    private List<MediaItem> mPkListData = new ArrayList();
    private ShareInfo mPKGameSendUserInfo;

    // XORs data in place with a repeating key and returns it
    private static byte[] xorDecode(byte[] data, byte[] key) {
        int k = 0;
        for (int i = 0; i < data.length; i++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
            k++;
        }
        return data;
    }

    /**
     * Parses in a fixed order: the game id (default "" when absent), the required list, the
     * optional sender, then the common data.
     */
    public PKGameRankChangeMsgContent(byte[] bArr) {
        String obj;
        try {
            obj = new String(bArr, new String(xorDecode(new byte[]{}, new byte[]{20, 0}), StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException unused) {
            obj = null;
        }
        try {
            JSONObject jSONObject = new JSONObject(obj);
            this.gameid = jSONObject.optString(new String(xorDecode(new byte[]{}, new byte[]{90, -72}), StandardCharsets.UTF_8), "");
            // getJSONArray throws when the key is missing or not an array. That jumps to the
            // catch, so the sender and the common data are then never read.
            JSONArray jSONArray = jSONObject.getJSONArray(new String(xorDecode(new byte[]{}, new byte[]{83, 4}), StandardCharsets.UTF_8));
            for (int i = 0; i < jSONArray.length(); i++) {
                MediaItem mediaItem = new MediaItem();
                // Each element is loaded from its own JSON text, then given its nested extended
                // array. optJSONArray passes null when that array is absent.
                mediaItem.loadFromJson(jSONArray.getJSONObject(i).toString());
                mediaItem.parseItemsExtended(jSONArray.getJSONObject(i).optJSONArray(new String(xorDecode(new byte[]{}, new byte[]{-95, 35}), StandardCharsets.UTF_8)));
                this.mPkListData.add(mediaItem);
            }
            JSONObject optJSONObject = jSONObject.optJSONObject(new String(xorDecode(new byte[]{}, new byte[]{-50, 39}), StandardCharsets.UTF_8));
            if (optJSONObject != null) {
                this.mPKGameSendUserInfo = ShareInfo.fromJson(optJSONObject);
            }
            // Runs last, so a failure anywhere above skips the common data.
            readCommonDataFromJson(jSONObject);
        } catch (JSONException e) {
            // The string built here and the exception message are both discarded. Fields parsed
            // before the failure keep their values.
            new String(xorDecode(new byte[]{}, new byte[]{-39, -91}), StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * If any put throws, the partly filled object is still serialised below. Null is returned only
     * when the charset name is unsupported.
     */
    public byte[] encode() {
        JSONObject jSONObject = new JSONObject();
        JSONArray jSONArray = new JSONArray();
        try {
            jSONObject.put(new String(xorDecode(new byte[]{}, new byte[]{97, -20}), StandardCharsets.UTF_8), this.gameid);
            for (int i = 0; i < this.mPkListData.size(); i++) {
                // Each item's toJson text is parsed back into a JSONObject so the array holds
                // objects rather than quoted strings.
                jSONArray.put(new JSONObject(this.mPkListData.get(i).toJson()));
            }
            // The list is stored as the array's string text, not as a nested array.
            jSONObject.put(new String(xorDecode(new byte[]{}, new byte[]{-102, 13}), StandardCharsets.UTF_8), jSONArray.toString());
            // The sender key is written only when a sender is set. Without one, the key is simply
            // absent.
            if (this.mPKGameSendUserInfo != null) {
                jSONObject.put(new String(xorDecode(new byte[]{}, new byte[]{117, 15}), StandardCharsets.UTF_8), this.mPKGameSendUserInfo.toJson());
            }
            writeCommonDataToJson(jSONObject);
        } catch (JSONException e) {
            new String(xorDecode(new byte[]{}, new byte[]{17, 102}), StandardCharsets.UTF_8);
            e.getMessage();
        }
        try {
            return jSONObject.toString().getBytes(new String(xorDecode(new byte[]{}, new byte[]{-14, 0}), StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
            return null;
        }
    }

    public String getGameid() {
        return this.gameid;
    }

    public ShareInfo getPKGameSendUserInfo() {
        return this.mPKGameSendUserInfo;
    }

    public List<MediaItem> getmPkListData() {
        return this.mPkListData;
    }

    /**
     * Returns 1.0 for every argument.
     */
    public double probabilityOfSend(int i) {
        return 1.0d;
    }

    /**
     * Returns 1.0 for every argument.
     */
    public double probabilityOfShow(int i) {
        return 1.0d;
    }

    public void setGameid(String str) {
        this.gameid = str;
    }

    public void setPKGameSendUserInfo(ShareInfo shareInfo) {
        this.mPKGameSendUserInfo = shareInfo;
    }

    public void setmPkListData(List<MediaItem> list) {
        this.mPkListData = list;
    }

    public String toString() {
        byte[] bs = {};
        StringDecoder decoder = DecoderHolder.decoder;
        return decoder.decode(bs, new byte[]{}) + this.gameid + "'"
                + decoder.decode(new byte[]{}, new byte[]{}) + this.mPKGameSendUserInfo
                + decoder.decode(new byte[]{}, new byte[]{}) + this.mPkListData + "}";
    }

    /**
     * Writes the game id, list, sender and common data in that order, which the Parcel constructor
     * mirrors. The sender is always written with flags 0 rather than the incoming flags.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.gameid);
        parcel.writeList(this.mPkListData);
        parcel.writeParcelable(this.mPKGameSendUserInfo, 0);
        writeCommonDataToParcel(parcel);
    }

    public PKGameRankChangeMsgContent(Parcel parcel) {
        this.gameid = parcel.readString();
        // Replaces the initial empty list with the list read back through MediaItem's class
        // loader.
        this.mPkListData = parcel.readArrayList(MediaItem.class.getClassLoader());
        this.mPKGameSendUserInfo = parcel.readParcelable(ShareInfo.class.getClassLoader());
        readCommonDataFromParcel(parcel);
    }
}
