/*
 * Carries the end-of-round state of a PK game as a message payload: the game id, a type, a retry
 * time, a list of MediaItem entries, a punishment gift, the scores, the punishment face ids and
 * texts, a delay, the sender's ShareInfo, a qualifying flag, a quitting user id and a bounty
 * status. An instance can be built from the raw bytes of a JSON text, from an already parsed
 * JSONObject, from a Parcel or directly by the caller. encode turns the fields back into JSON
 * bytes, and writeToParcel writes them in the exact order the Parcel constructor reads them. The
 * base class's common data is read and written through the inherited helpers at a fixed point in
 * each sequence.
 */
package com.lorvavan.game.pk.pkgame.message;

import text.BuilderUtils;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvirix.immsgmodel.BaseContent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model4.ShareInfo;
import app.model4.MediaItem;
import app.model4.ItemInfo;

import app.analytics3.ParcelWriter;

import codec.DecoderHolder;
import codec.StringDecoder;
import app.route.NamedComponent;

/**
 * 游戏结束
 */
@NamedComponent("app:pkgamegameendymsg")
public class PKGameEndMsgContent extends BaseContent {


    private int type;

    /**
     * Read with optInt, so a missing key leaves it at 0.
     */
    private int retrytime;//重新匹配时间
    /**
     * Only the two JSON constructors set this, and only when the value is the int 1; no setter
     * exists.
     */
    private boolean hasNext; //是否还有下一场

    private String gameid;
    /**
     * Starts as an empty list so the JSON constructors can append to it. The three-argument
     * constructor and the setter replace it with the caller's list object itself.
     */
    private List<MediaItem> mPkListData = new ArrayList<>();
    /**
     * Preset to an empty ItemInfo so the JSON constructors can set its path, author and title
     * directly. When the gift key is absent it stays in that empty state.
     */
    private ItemInfo pkPunishGift = new ItemInfo();     //pk惩罚礼物
    private int maxscore;
    private int curscore;
    private int punishfaceid_start;
    private int punishfaceid_end;
    private String punishfaceinfo_lose_start;
    private String punishfaceinfo_lose_end;
    private String punishfaceinfo_win;
    /**
     * Defaults to 0, and the JSON constructors also pass 0 as the fallback to optInt.
     */
    private int punish_delay = 0;   //pk惩罚时间
    /**
     * May be null. encode leaves its key out in that case, and writeToParcel writes it with
     * writeParcelable either way.
     */
    private ShareInfo mSendUserInfo;
    /**
     * From JSON, true only when the value is 1; a missing key falls back to 0, giving false. In a
     * Parcel it travels as the int 1 or 0.
     */
    private boolean isQualifying;       //true是达到排位赛条件
    private String quitUid;         //主动退出Id
    private int bountyStatus;    //抢赏金

    public String getQuitUid() {
        return quitUid;
    }

    public boolean isQualifying() {
        return isQualifying;
    }

    public void setQualifying(boolean qualifying) {
        isQualifying = qualifying;
    }

    public int getPushish_delay() {
        return punish_delay;
    }

    public void setPushish_delay(int punish_delay) {
        this.punish_delay = punish_delay;
    }

    public ShareInfo getSendUserInfo() {
        return mSendUserInfo;
    }

    public void setSendUserInfo(ShareInfo sendUserInfo) {
        mSendUserInfo = sendUserInfo;
    }

    public int getBountyStatus() {
        return bountyStatus;
    }

    public int getPunishfaceid_end() {
        return punishfaceid_end;
    }

    public int getPunishfaceid_start() {
        return punishfaceid_start;
    }

    public String getPunishfaceinfo_lose_end() {
        return punishfaceinfo_lose_end;
    }

    public String getPunishfaceinfo_lose_start() {
        return punishfaceinfo_lose_start;
    }

    public String getPunishfaceinfo_win() {
        return punishfaceinfo_win;
    }


    public void setType(int type) {
        this.type = type;
    }


    public void setGameid(String gameid) {
        this.gameid = gameid;
    }


    public String getGameid() {
        return gameid;
    }

    public int getType() {
        return type;
    }


    public int getRetrytime() {
        return retrytime;
    }

    public void setRetrytime(int retrytime) {
        this.retrytime = retrytime;
    }


    public boolean isHasNext() {
        return hasNext;
    }


    /**
     * Returns the live list, so changes made by the caller show up in later encode and
     * writeToParcel calls.
     */
    public List<MediaItem> getmPkListData() {
        return mPkListData;
    }

    public void setmPkListData(List<MediaItem> mPkListData) {
        this.mPkListData = mPkListData;
    }

    public ItemInfo getPkPunishGift() {
        return pkPunishGift;
    }

    public int getMaxscore() {
        return maxscore;
    }

    public void setMaxscore(int maxscore) {
        this.maxscore = maxscore;
    }

    public int getCurscore() {
        return curscore;
    }

    public void setCurscore(int curscore) {
        this.curscore = curscore;
    }


    /**
     * Stores pkListData as given. encode calls size() on it, so passing null makes encode throw.
     */
    public PKGameEndMsgContent(String gameId, int type, List<MediaItem> pkListData) {
        this.gameid = gameId;
        this.type = type;
        this.mPkListData = pkListData;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them, with the base class's common
     * data between mSendUserInfo and isQualifying. Moving any read without moving the matching
     * write shifts every later field.
     */
    public PKGameEndMsgContent(Parcel in) {
        gameid = in.readString();
        type = in.readInt();
        retrytime = in.readInt();
        // Needs MediaItem's class loader so the list elements can be rebuilt from their parcelled
        // form.
        mPkListData = in.readArrayList(MediaItem.class.getClassLoader());
        pkPunishGift = in.readParcelable(ItemInfo.class.getClassLoader());
        maxscore = in.readInt();
        curscore = in.readInt();
        punishfaceid_start = in.readInt();
        punishfaceid_end = in.readInt();
        punishfaceinfo_lose_start = in.readString();
        punishfaceinfo_lose_end = in.readString();
        punishfaceinfo_win = in.readString();
        punish_delay = in.readInt();
        mSendUserInfo = in.readParcelable(ShareInfo.class.getClassLoader());
        readCommonDataFromParcel(in);
        // Any nonzero int counts as true; writeToParcel itself only writes 1 or 0.
        isQualifying = in.readInt() != 0;
        quitUid = in.readString();
        bountyStatus = in.readInt();
    }

    /**
     * The fields are assigned one after another inside one try block, so a JSONException leaves
     * every later field at its default. Example: if the list key is missing, gameid, type,
     * retrytime and hasNext are set, and everything after them keeps its default, such as
     * punish_delay at 0 and an empty gift.
     */
    public PKGameEndMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            // The charset name comes from DecoderHolder. If that charset is unsupported, the
            // exception is ignored and jsonStr stays null.
            jsonStr = new String(data, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            this.gameid = jsonObj.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}), "");
            this.type = jsonObj.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            this.retrytime = jsonObj.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            this.hasNext = jsonObj.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})) == 1;
            // Unlike the opt* reads around it, getJSONArray throws when the key is missing or the
            // value is not an array, so this key is the one whose absence stops parsing.
            JSONArray jsonArray = jsonObj.getJSONArray(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            for (int i = 0; i < jsonArray.length(); i++) {
                MediaItem info = new MediaItem();
                // Each element is turned back into text and handed to MediaItem.loadFromJson,
                // which fills the new item.
                info.loadFromJson(jsonArray.getJSONObject(i).toString());
                mPkListData.add(info);
            }
            // The gift's three fields are filled only when its key is present; otherwise the
            // preset empty ItemInfo is kept.
            if (jsonObj.has(DecoderHolder.decode(new byte[]{}, new byte[]{}))) {
                JSONObject pkPunishGiftObj = jsonObj.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                pkPunishGift.setPath(pkPunishGiftObj.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                pkPunishGift.setAuthor(pkPunishGiftObj.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                pkPunishGift.setTitle(pkPunishGiftObj.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            }
            this.maxscore = jsonObj.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            this.curscore = jsonObj.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            this.punishfaceid_start = jsonObj.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            this.punishfaceid_end = jsonObj.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            this.punishfaceinfo_lose_start = jsonObj.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            this.punishfaceinfo_lose_end = jsonObj.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            this.punishfaceinfo_win = jsonObj.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            this.punish_delay = jsonObj.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0);
            this.mSendUserInfo = ShareInfo.fromJson(jsonObj.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            // Lets the base class read its common keys from the same object. Because JSON is
            // keyed, this call's place in the sequence does not affect the result, unlike in the
            // Parcel constructor.
            readCommonDataFromJson(jsonObj);
            this.isQualifying = jsonObj.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0) == 1;
            this.quitUid = jsonObj.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            this.bountyStatus = jsonObj.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));

        } catch (JSONException e) {
            // The decoded value and the exception message are both discarded. The caller gets no
            // error and receives a partly filled object.
            DecoderHolder.decode(new byte[]{}, new byte[]{});
            e.getMessage();
        }
    }

    /**
     * Works on an already parsed object and follows the same ordered, partial-fill pattern. A
     * JSONException is printed and the fields set before it remain.
     */
    public PKGameEndMsgContent(JSONObject jsonObject) {
        try {
            this.gameid = jsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}), "");
            this.retrytime = jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            this.hasNext = jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})) == 1;
            JSONArray jsonArray = jsonObject.getJSONArray(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            for (int i = 0; i < jsonArray.length(); i++) {
                MediaItem info = new MediaItem();
                info.loadFromJson(jsonArray.getJSONObject(i).toString());
                mPkListData.add(info);
            }
            if (jsonObject.has(DecoderHolder.decode(new byte[]{}, new byte[]{}))) {
                JSONObject pkPunishGiftObj = jsonObject.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                pkPunishGift.setPath(pkPunishGiftObj.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                pkPunishGift.setAuthor(pkPunishGiftObj.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                pkPunishGift.setTitle(pkPunishGiftObj.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));

            }
            this.maxscore = jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            this.curscore = jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            this.punishfaceid_start = jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            this.punishfaceid_end = jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            this.punishfaceinfo_lose_start = jsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            this.punishfaceinfo_lose_end = jsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            this.punishfaceinfo_win = jsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            this.punish_delay = jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0);
            this.mSendUserInfo = ShareInfo.fromJson(jsonObject.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            this.isQualifying = jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0) == 1;
            this.quitUid = jsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            this.bountyStatus = jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves every field at its declared default: an empty list, an empty gift, null strings, zero
     * ints and false flags.
     */
    public PKGameEndMsgContent() {

    }


    @Override
    public double probabilityOfShow(int phase) {
        return 1;
    }

    @Override
    public double probabilityOfSend(int phase) {
        return 1;
    }

    /**
     * Builds one flat JSONObject. The gift is stored as the text of its toString(), and the item
     * list is stored as the text of a JSONArray rather than as a nested array.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        JSONArray listarray = new JSONArray();
        try {
            jsonObj.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), this.gameid);
            jsonObj.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), this.type);
            jsonObj.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), this.retrytime);
            jsonObj.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), this.hasNext);
            jsonObj.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), this.pkPunishGift.toString());
            jsonObj.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), this.maxscore);
            jsonObj.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), this.curscore);
            jsonObj.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), this.punishfaceid_start);
            jsonObj.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), this.punishfaceid_end);
            jsonObj.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), this.punishfaceinfo_lose_start);
            jsonObj.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), this.punishfaceinfo_lose_end);
            jsonObj.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), this.punishfaceinfo_win);
            jsonObj.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), punish_delay);
            // The key is only written when the sender info exists, so readers see it missing
            // rather than null.
            if (mSendUserInfo != null) {
                jsonObj.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), mSendUserInfo.toJson());
            }
            for (int i = 0; i < mPkListData.size(); i++) {
                // Each item's toJson() text is parsed back into a JSONObject. A parse failure
                // jumps to the catch block, so the list key, the common data and the last three
                // keys are not written, but the partly filled object is still encoded below.
                listarray.put(new JSONObject(mPkListData.get(i).toJson()));
            }
            jsonObj.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), listarray.toString());

            writeCommonDataToJson(jsonObj);
            jsonObj.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), isQualifying);
            jsonObj.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), quitUid);
            jsonObj.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), bountyStatus);
        } catch (JSONException e) {
            DecoderHolder.decode(new byte[]{}, new byte[]{});
            e.getMessage();
        }
        try {
            // Uses a charset name from DecoderHolder. The method returns null only when that
            // charset is unsupported.
            return jsonObj.toString().getBytes(DecoderHolder.decode(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int describeContents() {
        // No file descriptors are placed in the Parcel, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gameid);
        ParcelWriter.writeInt(dest, type);
        ParcelWriter.writeInt(dest, retrytime);
        // writeList records each element, and the reading side rebuilds them with MediaItem's
        // class loader.
        dest.writeList(mPkListData);
        // Writes with flags 0, the same as the sender info below.
        dest.writeParcelable(pkPunishGift, 0);
        ParcelWriter.writeInt(dest, maxscore);
        ParcelWriter.writeInt(dest, curscore);
        ParcelWriter.writeInt(dest, punishfaceid_start);
        ParcelWriter.writeInt(dest, punishfaceid_end);
        dest.writeString(punishfaceinfo_lose_start);
        dest.writeString(punishfaceinfo_lose_end);
        dest.writeString(punishfaceinfo_win);
        ParcelWriter.writeInt(dest, punish_delay);
        dest.writeParcelable(mSendUserInfo, 0);
        writeCommonDataToParcel(dest);
        // The boolean is written as an int, 1 for true and 0 for false, to match the != 0 test on
        // the reading side.
        ParcelWriter.writeInt(dest, isQualifying ? 1 : 0);
        dest.writeString(quitUid);
        ParcelWriter.writeInt(dest, bountyStatus);
    }

    /**
     * Rebuilds instances through the Parcel constructor, so any change to the field order there
     * applies here too.
     */
    public static final Parcelable.Creator<PKGameEndMsgContent> CREATOR = new Parcelable.Creator<PKGameEndMsgContent>() {
        @Override
        public PKGameEndMsgContent createFromParcel(Parcel source) {
            return new PKGameEndMsgContent(source);
        }

        @Override
        public PKGameEndMsgContent[] newArray(int size) {
            return new PKGameEndMsgContent[size];
        }
    };


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        StringDecoder decoder = DecoderHolder.decoder;
        return BuilderUtils.appendAndBuild(builder
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(gameid).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(type)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(retrytime)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(mPkListData)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(pkPunishGift)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(maxscore)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(curscore)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(punishfaceid_start)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(punishfaceid_end)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(punishfaceinfo_lose_start).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(punishfaceinfo_lose_end).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(punishfaceinfo_win).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(punish_delay)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(hasNext)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(mSendUserInfo)
                .append(decoder.decode(new byte[]{}, new byte[]{})), isQualifying, '}');
    }
}
