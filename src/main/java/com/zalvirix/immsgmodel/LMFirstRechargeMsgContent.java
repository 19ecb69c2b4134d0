/*
 * Holds the data of a first-recharge message about a user (ids, name, avatar, level and noble
 * details) and moves it between JSON text, raw bytes and an Android Parcel. The String and byte[]
 * constructors read the same nine keys with optString and optInt, so a missing key gives an empty
 * string or 0 instead of failing. Both then call generatePerson to build the BadgeInfo passed to
 * setPersonBean. The Parcel constructor and readFromParcel read the fields in the same order that
 * writeToParcel writes them after the superclass data. The setters change fields only and never
 * rebuild the BadgeInfo.
 */
package com.zalvirix.immsgmodel;

import android.annotation.SuppressLint;
import android.os.Parcel;

import codec.DecoderHolder;

import app.route.NamedComponent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首充消息
 */
@NamedComponent("live:nujoom_first_charge")
@SuppressLint("ParcelCreator")
public class LMFirstRechargeMsgContent extends AbsBaseMsgContent {
    /**
     * Read from JSON and Parcel like the other fields, but not copied into the BadgeInfo; it is
     * reachable only through getVid and setVid.
     */
    private String vid;

    private String uid;
    private String username;
    private String userface;
    private int userLevel;
    private String userLevelPic;
    private int nobleLevel;
    private String nobleBubbleExtra;
    private String nobleBadgeUrl;

    /**
     * 从Json数据里面获取
     *
     * @param json Json字符串
     */
    public LMFirstRechargeMsgContent(String json) {
        super();
        try {
            JSONObject jsonObject = new JSONObject(json);

            // Each key name comes from DecoderHolder.decoder.decode; because optString and optInt
            // never throw for an absent key, only malformed JSON text reaches the catch below.
            vid = jsonObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{85, -94}));
            uid = jsonObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            username = jsonObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            userface = jsonObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            userLevel = jsonObject.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            userLevelPic = jsonObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            nobleLevel = jsonObject.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            nobleBadgeUrl = jsonObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            nobleBubbleExtra = jsonObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));

            // Runs only after every field is filled, because the badge copies six of them; if the
            // JSON fails to parse this call is skipped and this constructor sets no person bean.
            generatePerson();
        } catch (JSONException e) {
            // A parse failure is only logged, so every field keeps its default: null for strings
            // and 0 for ints.
            e.printStackTrace();
        }
    }

    /**
     * Copies user fields into BadgeInfo.Builder: uid to name, userface to url, username to icon,
     * userLevel to level, userLevelPic to desc, nobleBadgeUrl to tag. nobleLevel, nobleBubbleExtra
     * and vid are not copied.
     */
    private void generatePerson() {
        BadgeInfo.Builder builder = new BadgeInfo.Builder();
        builder.name = uid;
        builder.url = userface;
        builder.icon = username;
        builder.level = userLevel;
        builder.desc = userLevelPic;
        builder.tag = nobleBadgeUrl;
        setPersonBean(new BadgeInfo(builder));
    }

    public LMFirstRechargeMsgContent() {
        super();
    }

    /**
     * Reads the nine fields in the same order and types that writeToParcel writes them, and leaves
     * the person bean unset because generatePerson is not called.
     */
    public LMFirstRechargeMsgContent(Parcel in) {
        vid = in.readString();
        uid = in.readString();
        username = in.readString();
        userface = in.readString();
        userLevel = in.readInt();
        userLevelPic = in.readString();
        nobleLevel = in.readInt();
        nobleBadgeUrl = in.readString();
        nobleBubbleExtra = in.readString();
    }

    public LMFirstRechargeMsgContent(byte[] data) {
        try {
            // The charset name for turning the bytes into text also comes from the decoder; an
            // unsupported name, malformed JSON or a null array lands in the broad catch below,
            // which drops the failure without logging.
            String charset = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{126, -51});
            String json = new String(data, charset);
            JSONObject jsonObject = new JSONObject(json);

            vid = jsonObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            uid = jsonObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            username = jsonObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            userface = jsonObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            userLevel = jsonObject.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            userLevelPic = jsonObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            nobleLevel = jsonObject.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            nobleBadgeUrl = jsonObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            nobleBubbleExtra = jsonObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));

            generatePerson();
        } catch (Exception e) {
        }
    }

    public String getNobleBadgeUrl() {
        return nobleBadgeUrl;
    }

    public String getNobleBubbleExtra() {
        return nobleBubbleExtra;
    }

    public int getNobleLevel() {
        return nobleLevel;
    }

    /**
     * 获取vid
     *
     * @return vid
     */
    public String getVid() {
        return vid;
    }

    /**
     * 获取uid
     *
     * @return uid
     */
    public String getUid() {
        return uid;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public String getUserLevelPic() {
        return userLevelPic;
    }

    /**
     * 获取username
     *
     * @return username
     */
    public String getUsername() {
        return username;
    }

    public String getUserface() {
        return userface;
    }

    public void setNobleBadgeUrl(String nobleBadgeUrl) {
        this.nobleBadgeUrl = nobleBadgeUrl;
    }

    public void setNobleBubbleExtra(String nobleBubbleExtra) {
        this.nobleBubbleExtra = nobleBubbleExtra;
    }

    public void setNobleLevel(int nobleLevel) {
        this.nobleLevel = nobleLevel;
    }

    /**
     * 设置uid
     *
     * @param uid uid
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public void setUserLevelPic(String userLevelPic) {
        this.userLevelPic = userLevelPic;
    }

    /**
     * 设置用户名字
     *
     * @param username name
     */
    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }

    /**
     * 设置vid
     *
     * @param vid vid
     */
    public void setVid(String vid) {
        this.vid = vid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass data goes first, then vid, uid, username, userface, userLevel, userLevelPic,
        // nobleLevel, nobleBadgeUrl, nobleBubbleExtra; swapping any two, for example the last two
        // strings, silently misassigns values on the reading side.
        super.writeToParcel(dest, flags);

        dest.writeString(vid);
        dest.writeString(uid);
        dest.writeString(username);
        dest.writeString(userface);
        dest.writeInt(userLevel);
        dest.writeString(userLevelPic);
        dest.writeInt(nobleLevel);
        dest.writeString(nobleBadgeUrl);
        dest.writeString(nobleBubbleExtra);
    }

    /**
     * Fills an existing instance using the same field order as the Parcel constructor; like it, it
     * does not rebuild the BadgeInfo.
     */
    public void readFromParcel(Parcel in) {
        vid = in.readString();
        uid = in.readString();
        username = in.readString();
        userface = in.readString();
        userLevel = in.readInt();
        userLevelPic = in.readString();
        nobleLevel = in.readInt();
        nobleBadgeUrl = in.readString();
        nobleBubbleExtra = in.readString();
    }
}
