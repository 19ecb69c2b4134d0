/*
 * Holds one user's profile data and moves it between JSON, a builder, copies and chat-room join
 * messages. The static parse(JSONObject) fills the fields from keys produced by
 * DecoderHolder.decoder, while parse(JSONArray) and parseToList wrap it for arrays and raw JSON
 * text. The builder sets one subset of fields, clone copies another, and parse(SimpleUserInfo)
 * maps a user into a JoinChatRoomMsgContent. Fields are public and also reachable through getters
 * and setters, so both access paths read and write the same state.
 */
package com.lorvavan.audio.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.model7.TimeCount;

import app.net.request.BadgeInfo;

import app.session4.ItemInfo;

import com.zalvirix.immsgmodel.JoinChatRoomMsgContent;

import codec.DecoderHolder;

import codec.StringDecoder;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimpleUserInfo implements Serializable, Cloneable {

    /**
     * Declared final without an initializer, so the static block below must assign it exactly once
     * before the class is used.
     */
    public static final String TAG;

    public String uid;
    public String userName;
    public String headImgUrl;
    public String avatarType;
    public String headFrameUrl;
    public int nobleLevel;
    public String nobleBadgeUrl;
    public String shortId;
    public int sex;
    public int role;
    public int isFollow;
    public String badgeUrl;
    public int score;
    public long gold;
    public String countryCode;
    public int age;
    public int userLevel;
    public String levelPic;
    public String mResellerMark;
    /**
     * Reached only through its getter and setter; parse fills it from the whole user object rather
     * than a nested key, and clone passes the same instance to the copy.
     */
    private TimeCount mCpTypeAndNumerical;
    public ItemInfo legionInfo;
    public List<BadgeInfo> badgeInfo;

    static {
        // the tag is stored XOR-masked
        byte[] tagBytes = {};
        byte[] mask = {-92, 7};
        // XORs each byte in place with the mask, resetting j to 0 so the two-byte mask repeats
        // over the whole array; the bytes are then read as UTF-8 to form the tag.
        for (int i = 0, j = 0; i < tagBytes.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            tagBytes[i] ^= mask[j];
        }
        TAG = new String(tagBytes, StandardCharsets.UTF_8);
    }

    public SimpleUserInfo() {

    }

    public String getAvatarType() {
        return avatarType;
    }

    public int getAge() {
        return age;
    }

    public List<BadgeInfo> getBadgeInfo() {
        return badgeInfo;
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public TimeCount getCpTypeAndNumerical() {
        return mCpTypeAndNumerical;
    }

    public long getGold() {
        return gold;
    }

    public String getHeadFrameUrl() {
        return headFrameUrl;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public ItemInfo getLegionInfo() {
        return legionInfo;
    }

    public String getLevelPic() {
        return levelPic;
    }

    public String getNobleBadgeUrl() {
        return nobleBadgeUrl;
    }

    public int getNobleLevel() {
        return nobleLevel;
    }

    public String getResellerMark() {
        return mResellerMark;
    }

    public int getRole() {
        return role;
    }

    public int getScore() {
        return score;
    }

    public int getSex() {
        return sex;
    }

    public String getShortId() {
        return shortId;
    }

    /**
     * Unlike the other getters, this turns a null uid into an empty string, so isExist and the
     * join-message mapping never see null here.
     */
    public String getUid() {
        if (uid == null) {
            return "";
        }
        return uid;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Returns null for a null list, otherwise one uid per user in the same order; it reads the raw
     * uid field, so a user whose uid is null contributes null rather than an empty string.
     */
    public static List<String> getUserIdList(List<? extends SimpleUserInfo> dataList) {
        if (dataList == null) {
            return null;
        }

        // The list is created with the input size as its capacity because exactly one entry is
        // added per user.
        ArrayList<String> userList = new ArrayList<>(dataList.size());
        for (int i = 0, size = dataList.size(); i < size; i++) {
            SimpleUserInfo simpleUserInfo = dataList.get(i);
            userList.add(simpleUserInfo.uid);
        }
        return userList;
    }

    /**
     * Linear scan that matches on uid alone through getUid, so two users with null or empty uids
     * count as the same; no other field is compared. Each call costs one pass over the list.
     */
    public static boolean isExist(List<? extends SimpleUserInfo> userInfoList, SimpleUserInfo simpleUserInfo) {
        for (int i = 0, size = userInfoList.size(); i < size; i++) {
            SimpleUserInfo in = userInfoList.get(i);
            if (TextUtils.equals(in.getUid(), simpleUserInfo.getUid())) {
                return true;
            }
        }
        return false;
    }

    public static UserInfoBuilder newBuilder() {
        return new UserInfoBuilder();
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatarType(String avatarType) {
        this.avatarType = avatarType;
    }

    public void setBadgeInfo(List<BadgeInfo> badgeInfo) {
        this.badgeInfo = badgeInfo;
    }

    public void setBadgeUrl(String badgeUrl) {
        this.badgeUrl = badgeUrl;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCpTypeAndNumerical(TimeCount cpTypeAndNumerical) {
        mCpTypeAndNumerical = cpTypeAndNumerical;
    }

    public void setGold(long gold) {
        this.gold = gold;
    }

    public void setHeadFrameUrl(String headFrameUrl) {
        this.headFrameUrl = headFrameUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setLegionInfo(ItemInfo legionInfo) {
        this.legionInfo = legionInfo;
    }

    public void setLevelPic(String levelPic) {
        this.levelPic = levelPic;
    }

    public void setNobleBadgeUrl(String nobleBadgeUrl) {
        this.nobleBadgeUrl = nobleBadgeUrl;
    }

    public void setNobleLevel(int nobleLevel) {
        this.nobleLevel = nobleLevel;
    }

    public void setResellerMark(String resellerMark) {
        mResellerMark = resellerMark;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setShortId(String shortId) {
        this.shortId = shortId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Copies only the ten fields the builder carries; shortId, countryCode, score, age, levels,
     * noble data, badges and the remaining fields keep their Java defaults of 0 or null.
     */
    public SimpleUserInfo(UserInfoBuilder builder) {
        uid = builder.uid;
        userName = builder.userName;
        headImgUrl = builder.headImgUrl;
        avatarType = builder.avatarType;
        headFrameUrl = builder.headFrameUrl;
        sex = builder.sex;
        role = builder.role;
        badgeUrl = builder.badgeUrl;
        gold = builder.gold;
        legionInfo = builder.legionInfo;
    }

    /**
     * Returns null only for a null array; otherwise it returns a list sized to the array length
     * holding each element that parses. For example, [obj, "x", obj] gives two users, because
     * getJSONObject throws for "x" and only that element is dropped.
     */
    public static ArrayList<SimpleUserInfo> parse(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        SimpleUserInfo userInfo;
        int len = jsonArray.length();
        ArrayList<SimpleUserInfo> data = new ArrayList<>(len);
        for (int i = 0; i < len; i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                userInfo = SimpleUserInfo.parse(jsonObject);
                if (userInfo != null) {
                    data.add(userInfo);
                }
            } catch (JSONException ignored) {
            }
        }
        return data;
    }

    public static List<SimpleUserInfo> parseToList(String json) {
        // Null or empty text, malformed JSON and any top level that is not an array all give null,
        // while "[]" gives an empty list.
        if (json == null || TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray(json);
            return parse(jsonArray);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Builds a new instance instead of calling super.clone and copies only uid, name, avatar,
     * frame and noble fields plus the same TimeCount reference; role, sex, gold, levels, badges
     * and the rest stay at their defaults in the copy.
     */
    @NonNull
    @Override
    public SimpleUserInfo clone() {
        SimpleUserInfo simpleUserInfo = new SimpleUserInfo();
        simpleUserInfo.uid = uid;
        simpleUserInfo.userName = getUserName();
        simpleUserInfo.headImgUrl = headImgUrl;
        simpleUserInfo.avatarType = avatarType;
        simpleUserInfo.headFrameUrl = headFrameUrl;
        simpleUserInfo.nobleLevel = nobleLevel;
        simpleUserInfo.nobleBadgeUrl = nobleBadgeUrl;
        simpleUserInfo.mCpTypeAndNumerical = mCpTypeAndNumerical;
        return simpleUserInfo;
    }

    /**
     * Mutable holder whose with* methods each return the same builder for chaining; avatarType,
     * headFrameUrl and legionInfo have no with* method and can only be set through the public
     * fields before build.
     */
    public static class UserInfoBuilder {
        public String uid;
        public String userName;
        public String headImgUrl;
        public String avatarType;
        public String headFrameUrl;
        public int sex;
        public int role;
        public String badgeUrl;
        public long gold;
        public ItemInfo legionInfo;

        /**
         * Each call creates a separate SimpleUserInfo from the builder's current values, so one
         * builder can produce several users.
         */
        public SimpleUserInfo build() {
            return new SimpleUserInfo(this);
        }

        public UserInfoBuilder withBadgeUrl(String badgeUrl) {
            this.badgeUrl = badgeUrl;
            return this;
        }

        public UserInfoBuilder withGold(long gold) {
            this.gold = gold;
            return this;
        }

        public UserInfoBuilder withRole(int role) {
            this.role = role;
            return this;
        }

        public UserInfoBuilder withSex(int sex) {
            this.sex = sex;
            return this;
        }

        public UserInfoBuilder withUid(String uid) {
            this.uid = uid;
            return this;
        }

        public UserInfoBuilder withHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
            return this;
        }

        public UserInfoBuilder withUserName(String userName) {
            this.userName = userName;
            return this;
        }
    }

    /**
     * Returns null only for a null object; any other object, even an empty one, yields a user.
     */
    public static SimpleUserInfo parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        SimpleUserInfo simpleUserInfo = new SimpleUserInfo();

        StringDecoder decoder = DecoderHolder.decoder;
        // Each key comes from DecoderHolder.decoder; strings are read with optString and ints with
        // optInt, so an absent key yields an empty string or 0 instead of throwing.
        simpleUserInfo.setUid(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
        simpleUserInfo.setShortId(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
        simpleUserInfo.setUserName(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
        simpleUserInfo.setCountryCode(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
        simpleUserInfo.setHeadImgUrl(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
        simpleUserInfo.setSex(jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{})));
        simpleUserInfo.setAge(jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{})));
        simpleUserInfo.setRole(jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{})));
        simpleUserInfo.setScore(jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{})));
        // The gold value is read with optInt and then widened to long, so only values in the int
        // range reach the field from this path.
        simpleUserInfo.setGold(jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{})));
        simpleUserInfo.setIsFollow(jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{})));
        simpleUserInfo.setBadgeUrl(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
        simpleUserInfo.setAvatarType(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
        simpleUserInfo.setHeadFrameUrl(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
        simpleUserInfo.setNobleBadgeUrl(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
        simpleUserInfo.setNobleLevel(jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{})));
        simpleUserInfo.setUserLevel(jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{})));
        simpleUserInfo.setLevelPic(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
        simpleUserInfo.setResellerMark(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
        // TimeCount.fromJson reads the whole user object, while the legion info comes from a
        // nested object that optJSONObject returns as null when it is absent or not an object.
        simpleUserInfo.setCpTypeAndNumerical(TimeCount.fromJson(jsonObject));
        simpleUserInfo.setLegionInfo(ItemInfo.fromJson(jsonObject.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}))));
        JSONArray badgeInfoArray = jsonObject.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));

        // An absent or empty badge array leaves badgeInfo null, so consumers get null rather than
        // an empty list.
        if (badgeInfoArray != null && badgeInfoArray.length() > 0) {
            simpleUserInfo.setBadgeInfo(BadgeInfo.parseBadgeInfo(badgeInfoArray));
        }

        return simpleUserInfo;
    }

    /**
     * Copies the user field by field into a new join message, sending userName to the nickname and
     * avatarType to the head frame type; getUid supplies an empty string for a null uid, while
     * legionInfo and badgeInfo are read from the fields directly.
     */
    public static JoinChatRoomMsgContent parse(@NonNull SimpleUserInfo userInfo) {
        JoinChatRoomMsgContent joinChatRoomMsgContent = new JoinChatRoomMsgContent();
        joinChatRoomMsgContent.setUid(userInfo.getUid());
        joinChatRoomMsgContent.setShortId(userInfo.getShortId());
        joinChatRoomMsgContent.setNickName(userInfo.getUserName());
        joinChatRoomMsgContent.setCountryCode(userInfo.getCountryCode());
        joinChatRoomMsgContent.setHeadImgUrl(userInfo.getHeadImgUrl());
        joinChatRoomMsgContent.setSex(userInfo.getSex());
        joinChatRoomMsgContent.setAge(userInfo.getAge());
        joinChatRoomMsgContent.setRole(userInfo.getRole());
        joinChatRoomMsgContent.setScore(userInfo.getScore());
        joinChatRoomMsgContent.setIsFollow(userInfo.getIsFollow());
        joinChatRoomMsgContent.setBadgeUrl(userInfo.getBadgeUrl());
        joinChatRoomMsgContent.setHeadFrameType(userInfo.getAvatarType());
        joinChatRoomMsgContent.setHeadFrameUrl(userInfo.getHeadFrameUrl());
        joinChatRoomMsgContent.setNoblesBadgeUrl(userInfo.getNobleBadgeUrl());
        joinChatRoomMsgContent.setNobleLevel(userInfo.getNobleLevel());
        joinChatRoomMsgContent.setUserLevel(userInfo.getUserLevel());
        joinChatRoomMsgContent.setLevelPic(userInfo.getLevelPic());
        joinChatRoomMsgContent.setResellerMark(userInfo.getResellerMark());
        joinChatRoomMsgContent.setCpTypeAndNumerical(userInfo.getCpTypeAndNumerical());
        joinChatRoomMsgContent.setLegionAccountInfo(userInfo.legionInfo);
        joinChatRoomMsgContent.setBadgeInfo(userInfo.badgeInfo);
        return joinChatRoomMsgContent;
    }
}
