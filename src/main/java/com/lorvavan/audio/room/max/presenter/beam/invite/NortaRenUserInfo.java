/*
 * Holds one user row of the invite list on top of the shared user fields, adding an isInvited flag
 * that the invite button sets. Static parsers turn a JSON array string, a JSONArray or a single
 * JSONObject into instances, reading each field with opt methods so missing keys fall back to
 * defaults. InviteInfoBuilder collects a subset of fields, and build passes the builder to the
 * builder constructor. clone copies only the identity and avatar fields.
 */
package com.lorvavan.audio.room.max.presenter.beam.invite;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lorvavan.audio.bean.SimpleUserInfo;

import codec.DecoderHolder;
import codec.StringDecoder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NortaRenUserInfo extends SimpleUserInfo {
    public static final String TAG;

    /**
     * False for parsed, built and cloned instances; InviteClickListener sets it true after a
     * successful invite.
     */
    private boolean isInvited;

    static {
        // decode the obfuscated tag
        byte[] tagBytes = {};
        byte[] tagKey = {-81, 1};
        int length = tagBytes.length;
        int keyLength = tagKey.length;
        int i = 0;
        int j = 0;
        // Cyclic XOR of the tag bytes with the key, restarting the key index at the key length;
        // the bytes are then read as UTF-8.
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            tagBytes[i] ^= tagKey[j];
            i++;
            j++;
        }
        TAG = new String(tagBytes, StandardCharsets.UTF_8);
    }

    public NortaRenUserInfo() {
    }

    public static InviteInfoBuilder newBuilderForInviteInfo() {
        return new InviteInfoBuilder();
    }

    /**
     * Returns null for a null array; otherwise returns a list with one entry per element that is a
     * JSON object. For example, [obj, 5, obj] yields two users, because getJSONObject throws for 5
     * and that element is skipped.
     */
    public static ArrayList<NortaRenUserInfo> parseNortaRenInfo(JSONArray responseArray) {
        if (responseArray == null) {
            return null;
        }
        int arraySize = responseArray.length();
        // Sized to the array length, which is the upper bound on entries kept.
        ArrayList<NortaRenUserInfo> userList = new ArrayList<>(arraySize);
        for (int i = 0; i < arraySize; ++i) {
            try {
                // Calls the JSONObject overload, since getJSONObject returns a JSONObject.
                NortaRenUserInfo userInfo = parseNortaRenInfo(responseArray.getJSONObject(i));
                if (userInfo != null) {
                    userList.add(userInfo);
                }
            } catch (JSONException ignore) {
            }
        }
        return userList;
    }

    public static List<NortaRenUserInfo> parseToNortaRenInfoList(String data) {
        // Null or empty input gives null, and so does text that is not a JSON array, because
        // dataList stays null when the JSONArray constructor throws.
        if (data == null || TextUtils.isEmpty(data)) {
            return null;
        }
        List<NortaRenUserInfo> dataList = null;
        try {
            JSONArray jsonArray = new JSONArray(data);
            dataList = parseNortaRenInfo(jsonArray);
        } catch (JSONException e) {
        }
        return dataList;
    }

    public boolean isInvited() {
        return isInvited;
    }

    public void setInvited(boolean invited) {
        isInvited = invited;
    }

    /**
     * Copies the builder's fields. shortId and countryCode become null, score and isFollow become
     * 0, and isInvited becomes false, whatever the builder held.
     */
    public NortaRenUserInfo(InviteInfoBuilder builder) {
        uid = builder.uid2;
        shortId = null;
        userName = builder.userName2;
        headImgUrl = builder.headImgUrl2;
        countryCode = null;
        sex = builder.sex2;
        role = builder.role2;
        score = 0;
        gold = builder.gold2;
        isFollow = 0;
        badgeUrl = builder.badgeUrl2;
        isInvited = false;
        headFrameUrl = builder.headFrameUrl;
        avatarType = builder.avatarType;
    }

    @NonNull
    @Override
    public NortaRenUserInfo clone() {
        // Builds a fresh instance rather than calling super.clone, copying uid, the name (through
        // getUserName), head image, head frame and avatar type; other fields, including isInvited,
        // are left at their defaults.
        NortaRenUserInfo nortaRenUserInfo = new NortaRenUserInfo();
        nortaRenUserInfo.uid = this.uid;
        nortaRenUserInfo.userName = this.getUserName();
        nortaRenUserInfo.headImgUrl = this.headImgUrl;
        nortaRenUserInfo.headFrameUrl = this.headFrameUrl;
        nortaRenUserInfo.avatarType = this.avatarType;
        return nortaRenUserInfo;
    }

    /**
     * Returns null only for a null object; otherwise it always returns a new instance. Each field
     * is read by a key from the shared decoder, and for an absent key optString gives an empty
     * string and optInt gives 0.
     */
    public static NortaRenUserInfo parseNortaRenInfo(JSONObject responseObj) {
        if (responseObj == null) {
            return null;
        }
        NortaRenUserInfo userInfo = new NortaRenUserInfo();
        StringDecoder decoder = DecoderHolder.decoder;
        userInfo.setUid(responseObj.optString(decoder.decode(new byte[]{}, new byte[]{})));
        userInfo.setShortId(responseObj.optString(decoder.decode(new byte[]{}, new byte[]{})));
        userInfo.setUserName(responseObj.optString(decoder.decode(new byte[]{}, new byte[]{})));
        userInfo.setCountryCode(responseObj.optString(decoder.decode(new byte[]{}, new byte[]{})));
        userInfo.setHeadImgUrl(responseObj.optString(decoder.decode(new byte[]{}, new byte[]{})));
        userInfo.setSex(responseObj.optInt(decoder.decode(new byte[]{}, new byte[]{})));
        userInfo.setRole(responseObj.optInt(decoder.decode(new byte[]{}, new byte[]{})));
        userInfo.setScore(responseObj.optInt(decoder.decode(new byte[]{}, new byte[]{})));
        userInfo.setGold(responseObj.optInt(decoder.decode(new byte[]{}, new byte[]{})));
        userInfo.setIsFollow(responseObj.optInt(decoder.decode(new byte[]{}, new byte[]{})));
        userInfo.setBadgeUrl(responseObj.optString(decoder.decode(new byte[]{}, new byte[]{})));
        userInfo.setAvatarType(responseObj.optString(decoder.decode(new byte[]{}, new byte[]{})));
        userInfo.setHeadFrameUrl(responseObj.optString(decoder.decode(new byte[]{}, new byte[]{})));
        // User level defaults to -1 rather than 0 when the key is absent.
        userInfo.setUserLevel(responseObj.optInt(decoder.decode(new byte[]{}, new byte[]{}), -1));
        userInfo.setLevelPic(responseObj.optString(decoder.decode(new byte[]{}, new byte[]{})));
        return userInfo;
    }


    /**
     * Fluent builder that stores values in its own fields, each with-method returning the builder;
     * headFrameUrl and avatarType come from the parent builder.
     */
    public static class InviteInfoBuilder extends UserInfoBuilder {

        public String uid2;
        public String userName2;
        public String headImgUrl2;
        public long gold2;
        public String badgeUrl2;
        public int sex2;
        public int role2;

        @Override
        public SimpleUserInfo build() {
            // The declared return type is SimpleUserInfo, but the object is always a
            // NortaRenUserInfo built from this builder.
            return new NortaRenUserInfo(this);
        }

        @Override
        public UserInfoBuilder withUid(String uid) {
            uid2 = uid;
            return this;
        }

        @Override
        public UserInfoBuilder withUserName(String userName) {
            userName2 = userName;
            return this;
        }

        @Override
        public UserInfoBuilder withHeadImgUrl(String headImgUrl) {
            headImgUrl2 = headImgUrl;
            return this;
        }

        @Override
        public UserInfoBuilder withGold(long gold) {
            gold2 = gold;
            return this;
        }

        @Override
        public UserInfoBuilder withBadgeUrl(String badge) {
            badgeUrl2 = badge;
            return this;
        }

        @Override
        public UserInfoBuilder withSex(int sex) {
            sex2 = sex;
            return this;
        }

        @Override
        public UserInfoBuilder withRole(int role) {
            role2 = role;
            return this;
        }

    }
}
