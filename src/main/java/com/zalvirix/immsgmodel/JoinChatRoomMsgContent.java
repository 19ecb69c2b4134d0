/*
 * Carries one user's profile fields (ids, nickname, avatar and badge URLs, levels and noble data)
 * and converts them between a JSONObject, a byte payload of JSON text, an Android Parcel and a
 * SimpleUserInfo. The static parse fills an existing instance from a JSONObject, and the
 * byte-array constructor turns the payload into text and hands it to that parse. encode goes the
 * other way, writing some of the fields into JSON and then into bytes. writeToParcel and the
 * Parcel constructor, reached through CREATOR, must move the same fields in the same order. Every
 * JSON key and charset name comes from a decoder call at run time rather than from a literal.
 */
package com.zalvirix.immsgmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvavan.audio.bean.SimpleUserInfo;

import app.net.request.BadgeInfo;

import codec.DecoderHolder;

import codec.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.model7.TimeCount;

import app.session4.ItemInfo;

import app.route.NamedComponent;

@NamedComponent("app:joinchatroommsgcontenttt")
public class JoinChatRoomMsgContent extends BaseContent {


    private static final String TAG;
    public static final String EFFECT_WEBP_TYPE;
    public static final String EFFECT_VIDEO_TYPE;
    public static final String EFFECT_SVGA_TYPE;

    static {
        // All four constants are resolved once, when the class initializes. DecoderHolder.decoder
        // must already be non-null at that moment, or class initialization fails and the class
        // cannot be used at all.
        StringDecoder decoder = DecoderHolder.decoder;
        TAG = decoder.decode(new byte[]{}, new byte[]{});
        EFFECT_WEBP_TYPE = decoder.decode(new byte[]{}, new byte[]{});
        EFFECT_VIDEO_TYPE = decoder.decode(new byte[]{}, new byte[]{});
        EFFECT_SVGA_TYPE = decoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Filled by parse, written by encode and carried in the parcel. isNoble reads this field
     * directly.
     */
    public int nobleLevel;
    private String uid, shortId, nickName, countryCode, headImgUrl;
    private int sex;

    /**
     * True for any level of 1 or more. nobleLevel 3 gives true, while 0 gives false, as does any
     * negative level. 0 is also what optInt yields when the key is missing.
     */
    public boolean isNoble() {
        return this.nobleLevel >= 1;
    }

    private int age;
    private int role;
    private int score;


    private int watchNum;

    private int isFollow;

    private String badgeUrl;
    private String headFrameType;
    private String headFrameUrl;
    private ItemInfo legionAccountInfo;
    private String noblesBadgeUrl;
    private int userLevel;
    private String levelPic;
    /**
     * Only its setter writes it. None of the JSON, parcel or SimpleUserInfo paths in this class
     * carries it.
     */
    private String resellerMark;
    /**
     * Set only through setCpTypeAndNumerical. parse, encode and the parcel methods never touch it,
     * so it does not survive a round trip through JSON or a Parcel.
     */
    private TimeCount mCpTypeAndNumerical;
    private String nobleChatBubbleExtra;

    /**
     * Leaves every field at its Java default until parse or the setters fill it.
     */
    public JoinChatRoomMsgContent() {

    }

    /**
     * XORs the data in place with the repeating key and reads the result as UTF-8.
     */
    private static String xorDecode(byte[] data, byte[] key) {
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            // The key index wraps to 0 when it reaches the key length, so the key repeats over the
            // data. Data {0x41,0x42,0x43} with key {0x01,0x02} becomes {0x40,0x40,0x42}, which
            // reads as "@@B". A non-empty data array with an empty key throws
            // ArrayIndexOutOfBoundsException at key[0].
            if (k >= keyLength) {
                k = 0;
            }
            // The caller's array is overwritten, so the same array cannot be decoded twice with
            // the same result.
            data[i] ^= key[k];
            i++;
            k++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Copies values from jsonObject into the given bean and returns that same bean, so the return
     * value can be ignored or chained. A null jsonObject returns null and leaves bean untouched. A
     * null bean with a non-null object throws NullPointerException at the first setter.
     */
    public static JoinChatRoomMsgContent parse(JoinChatRoomMsgContent bean, JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        StringDecoder decoder = DecoderHolder.decoder;
        // optString and optInt never throw for a missing key: org.json yields an empty string or
        // 0. Absent keys therefore overwrite earlier values with those defaults rather than
        // keeping them.
        bean.setUid(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
        bean.setShortId(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
        bean.setNickName(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
        bean.setCountryCode(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
        bean.setHeadImgUrl(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
        bean.setSex(jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{})));
        bean.setAge(jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{})));
        bean.setRole(jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{})));
        bean.setScore(jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{})));
        bean.setWatchNum(jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{})));
        bean.setIsFollow(jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{})));
        bean.setBadgeUrl(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
        bean.setHeadFrameType(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
        bean.setHeadFrameUrl(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
        // The three effect fields come from a nested object. When that object is absent they keep
        // whatever the bean already held, which is null for a fresh instance. The top-level
        // fields, by contrast, are always overwritten.
        JSONObject jsonEffect = jsonObject.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
        if (null != jsonEffect) {
            bean.setEffectType(jsonEffect.optString(decoder.decode(new byte[]{}, new byte[]{})));
            bean.setEffectUrl(jsonEffect.optString(decoder.decode(new byte[]{}, new byte[]{})));
            bean.setEffectImg(jsonEffect.optString(decoder.decode(new byte[]{}, new byte[]{})));
        }
        bean.setLevelPic(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
        bean.setUserLevel(jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{})));
        bean.setNoblesBadgeUrl(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
        bean.setNobleLevel(jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{})));
        bean.setNobleChatBubbleExtra(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));

        bean.setIs_7day_user(jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{})));

        // optJSONObject and optJSONArray return null for a missing or wrongly typed key, and that
        // null is passed on to ItemInfo.fromJson and BadgeInfo.parseBadgeInfo. What the bean then
        // holds depends on those methods.
        bean.setLegionAccountInfo(ItemInfo.fromJson(jsonObject.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}))));
        bean.setBadgeInfo(BadgeInfo.parseBadgeInfo(jsonObject.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}))));
        return bean;
    }

    @Override
    public byte[] encode() {
        // Only the fields put below reach the payload. Any other field, such as age or the effect
        // fields, is absent from it, so parse on the receiving side gives that field its default.
        JSONObject jsonObject = new JSONObject();
        try {
            StringDecoder decoder = DecoderHolder.decoder;
            // Android's JSONObject.put removes the mapping when the value is null. A null String
            // field is therefore left out of the output rather than written as JSON null.
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{63, -12}), uid);
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), shortId);
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), nickName);
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), countryCode);
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), headImgUrl);
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), sex);
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), role);
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), score);
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), watchNum);
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), isFollow);
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), badgeUrl);
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), headFrameType);
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), headFrameUrl);
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), noblesBadgeUrl);
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), nobleChatBubbleExtra);
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), nobleLevel);
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), is_7day_user);
        } catch (JSONException e) {
            xorDecode(new byte[]{}, new byte[]{70, -66});
            e.getMessage();
        }
        try {
            // The charset name is built at run time. If the platform rejects it, getBytes throws
            // UnsupportedEncodingException and encode returns null, so callers must handle a null
            // payload.
            return jsonObject.toString().getBytes(xorDecode(new byte[]{}, new byte[]{19, -31}));
        } catch (UnsupportedEncodingException e) {
        }
        return null;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getShortId() {
        return shortId;
    }

    public void setShortId(String shortId) {
        this.shortId = shortId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getWatchNum() {
        return watchNum;
    }

    public void setWatchNum(int watchNum) {
        this.watchNum = watchNum;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    public void setBadgeUrl(String badgeUrl) {
        this.badgeUrl = badgeUrl;
    }

    public String getHeadFrameType() {
        return headFrameType;
    }

    public void setHeadFrameType(String headFrameType) {
        this.headFrameType = headFrameType;
    }

    public String getHeadFrameUrl() {
        return headFrameUrl;
    }

    public void setHeadFrameUrl(String headFrameUrl) {
        this.headFrameUrl = headFrameUrl;
    }

    public String getEffectType() {
        return effectType;
    }

    public void setEffectType(String effectType) {
        this.effectType = effectType;
    }

    public String getEffectUrl() {
        return effectUrl;
    }

    public void setEffectUrl(String effectUrl) {
        this.effectUrl = effectUrl;
    }

    public String getEffectImg() {
        return effectImg;
    }

    public void setEffectImg(String effectImg) {
        this.effectImg = effectImg;
    }

    public ItemInfo getLegionAccountInfo() {
        return legionAccountInfo;
    }

    public void setLegionAccountInfo(ItemInfo legionAccountInfo) {
        this.legionAccountInfo = legionAccountInfo;
    }

    public List<BadgeInfo> getBadgeInfo() {
        return badgeInfo;
    }

    public void setBadgeInfo(List<BadgeInfo> badgeInfo) {

        this.badgeInfo = badgeInfo;
    }

    /**
     * Set by parse from a JSON array. Neither encode nor the parcel methods write it.
     */
    private List<BadgeInfo> badgeInfo;
    private String effectType;

    private String effectUrl;
    private String effectImg;

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public String getLevelPic() {
        return levelPic;
    }

    public void setLevelPic(String levelPic) {
        this.levelPic = levelPic;
    }

    public String getResellerMark() {
        return resellerMark;
    }

    public void setResellerMark(String resellerMark) {
        this.resellerMark = resellerMark;
    }

    /**
     * Both probability overrides ignore count and return 0.
     */
    @Override
    public double probabilityOfShow(int count) {
        return 0;
    }

    @Override
    public double probabilityOfSend(int count) {
        return 0;
    }

    public TimeCount getCpTypeAndNumerical() {
        return mCpTypeAndNumerical;
    }

    public void setCpTypeAndNumerical(TimeCount mCpTypeAndNumerical) {
        this.mCpTypeAndNumerical = mCpTypeAndNumerical;
    }

    public String getNoblesBadgeUrl() {
        return noblesBadgeUrl;
    }

    public void setNoblesBadgeUrl(String noblesBadgeUrl) {
        this.noblesBadgeUrl = noblesBadgeUrl;
    }

    public String getNobleChatBubbleExtra() {
        return nobleChatBubbleExtra;
    }

    public void setNobleChatBubbleExtra(String nobleChatBubbleExtra) {
        this.nobleChatBubbleExtra = nobleChatBubbleExtra;
    }

    public int getNobleLevel() {
        return nobleLevel;
    }

    public void setNobleLevel(int nobleLevel) {
        this.nobleLevel = nobleLevel;
    }

    public int getIs_7day_user() {
        return 1;

    }

    public void setIs_7day_user(int is_7day_user) {

        this.is_7day_user = is_7day_user;
    }


    /**
     * Follows Android's Parcelable contract. The framework calls createFromParcel to rebuild an
     * instance through the Parcel constructor, and newArray to allocate a typed array of the
     * requested size.
     */
    public static final Parcelable.Creator<JoinChatRoomMsgContent> CREATOR = new Parcelable.Creator<JoinChatRoomMsgContent>() {
        @Override
        public JoinChatRoomMsgContent createFromParcel(Parcel in) {
            return new JoinChatRoomMsgContent(in);
        }

        @Override
        public JoinChatRoomMsgContent[] newArray(int size) {
            return new JoinChatRoomMsgContent[size];
        }
    };

    /**
     * Projects the profile onto a SimpleUserInfo. Uid, nickname (as the user name), avatar URL,
     * badge URL, sex and role go through builder methods. Frame type (as avatarType), frame URL
     * and legion info are assigned to builder fields directly before build. A null input returns
     * null.
     */
    public static SimpleUserInfo parse(JoinChatRoomMsgContent userInfo) {
        if (userInfo == null) {
            return null;
        }
        SimpleUserInfo.UserInfoBuilder builder = SimpleUserInfo.newBuilder().withUid(userInfo.getUid())
                .withUserName(userInfo.getNickName())
                .withHeadImgUrl(userInfo.getHeadImgUrl())
                .withBadgeUrl(userInfo.getBadgeUrl())
                .withSex(userInfo.getSex())
                .withRole(userInfo.getRole());
        builder.avatarType = userInfo.getHeadFrameType();
        builder.headFrameUrl = userInfo.getHeadFrameUrl();
        builder.legionInfo = userInfo.getLegionAccountInfo();
        return builder.build();
    }

    /**
     * Writes 18 values in a fixed order: five strings, six ints, five strings and two ints,
     * exactly as the Parcel constructor reads them. Adding or reordering a field here without the
     * same change there shifts every later read. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(uid);
        parcel.writeString(shortId);
        parcel.writeString(nickName);
        parcel.writeString(countryCode);
        parcel.writeString(headImgUrl);
        parcel.writeInt(sex);
        parcel.writeInt(age);
        parcel.writeInt(role);
        parcel.writeInt(score);
        parcel.writeInt(watchNum);
        parcel.writeInt(isFollow);
        parcel.writeString(badgeUrl);
        parcel.writeString(headFrameType);
        parcel.writeString(headFrameUrl);
        parcel.writeString(noblesBadgeUrl);
        parcel.writeString(nobleChatBubbleExtra);
        parcel.writeInt(nobleLevel);
        parcel.writeInt(is_7day_user);
    }

    /**
     * 0 means the parcel holds no file descriptors, which matches since only strings and ints are
     * written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in the order writeToParcel writes. Fields outside the parcel, such as userLevel,
     * levelPic, the effect fields, badgeInfo and legionAccountInfo, stay at their defaults.
     */
    public JoinChatRoomMsgContent(Parcel in) {
        uid = in.readString();
        shortId = in.readString();
        nickName = in.readString();
        countryCode = in.readString();
        headImgUrl = in.readString();
        sex = in.readInt();
        age = in.readInt();
        role = in.readInt();
        score = in.readInt();
        watchNum = in.readInt();
        isFollow = in.readInt();
        badgeUrl = in.readString();
        headFrameType = in.readString();
        headFrameUrl = in.readString();
        noblesBadgeUrl = in.readString();
        nobleChatBubbleExtra = in.readString();
        nobleLevel = in.readInt();
        is_7day_user = in.readInt();
    }

    private int is_7day_user;

    /**
     * Turns the payload into text with a charset name built at run time, then fills this instance
     * through parse. A null content throws NullPointerException from the String constructor, which
     * is not caught.
     */
    public JoinChatRoomMsgContent(byte[] content) {
        String body = "";
        try {
            body = new String(content, xorDecode(new byte[]{}, new byte[]{102, 87}));
        } catch (UnsupportedEncodingException e) {
            xorDecode(new byte[]{}, new byte[]{-6, -99});
        }
        // If the charset is rejected, body keeps its initial empty literal. The JSONObject
        // constructor rejects empty text with JSONException, so the instance keeps default fields.
        try {
            JSONObject jsonObject = new JSONObject(body);
            // parse receives this, so values are written straight onto the instance under
            // construction. A JSON failure leaves every field at its default.
            parse(this, jsonObject);
        } catch (JSONException ex) {
            xorDecode(new byte[]{}, new byte[]{-13, 103});
        }
    }

}
