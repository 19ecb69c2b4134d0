/*
 * Holds one gift message: the sender's profile, the gift's details, income figures and a list of
 * receivers. It can be filled in three ways: from a JSON string by the String constructor, which
 * hands sub-objects to parseGift, parseSUser and parseRUser; from a VideoGiftMsgContent by
 * convertVideoGiftMsgContent; or through its setters. parseSUser ends by calling
 * generatePersonBean, which packs the sender fields, badges and one nobility medal into a person
 * bean. The bean therefore reflects only values set before it runs. JSON key names come from
 * DecoderHolder.decoder.decode calls.
 */
package com.zalvirix.immsgmodel;

import android.annotation.SuppressLint;
import android.graphics.Rect;

import com.lorvavan.audio.bean.SimpleUserInfo;
import com.lorvavan.live.utils.CommonsSDK;

import app.net.request.BadgeInfo;

import codec.DecoderHolder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.util3.DeviceLocale;

import app.whisper.annotation.Route;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Route("live:giftmsgcontent")
@SuppressLint("ParcelCreator")
public class GiftMsgContent extends AbsBaseMsgContent {

    private static final String TAG;
    private String sUserId;
    /**
     * Read as an int from the top-level JSON object, and 0 when the key is absent.
     */
    private int senderGetMsg;
    private String sUserName;
    private String sUserImage;
    private String roomId;
    private String giftId;
    private String giftName;
    private String giftResUrl;
    private String giftPanelImage;
    private String giftSmallImage;
    /**
     * Kept as a string, unlike totalIncome, which is a long. It comes from the gift object's
     * string value or from the video gift's sGold.
     */
    private String incomePerPerson;
    /**
     * Fixed at 1 by convertVideoGiftMsgContent and taken from the gift JSON otherwise.
     */
    private int giftCountPerPerson;
    private int comboNum;
    private long totalIncome;
    private int animationType;
    /**
     * Holds a CommonsSDK.GiftType ordinal when built by convertVideoGiftMsgContent, or the raw int
     * from the gift JSON.
     */
    private int giftType;
    /**
     * Neither parsing path fills this; only setGiftRect assigns it.
     */
    private Rect giftRect;
    private int lockType;
    private String levelPic;
    /**
     * Becomes 1 when the level sub-object exists but lacks the level key, and stays 0 when the
     * level sub-object itself is missing.
     */
    private int userLevel;
    /**
     * Holds whatever BadgeInfo.parseBadgeInfo returns for the sender's badge array, and is passed
     * on as the items of the person bean.
     */
    private List<BadgeInfo> badgeInfo;
    private int gradeCount;
    private int nobelLevel;
    private String nobelArMedal;
    private String nobelEgMedal;

    // XOR-decodes the tag string
    static {
        byte[] tagBytes = {};
        byte[] key = {105, 66};
        int length = tagBytes.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // The key index k wraps to 0 once it reaches the key length, so byte i is XOR-ed with
        // key[i % 2]. For example, bytes 0, 2 and 4 use 105, and bytes 1 and 3 use 66.
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            tagBytes[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        TAG = new String(tagBytes, charset);
    }

    public int getSenderGetMsg() {
        return senderGetMsg;
    }

    public void setSenderGetMsg(int senderGetMsg) {
        this.senderGetMsg = senderGetMsg;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftResUrl() {
        return giftResUrl;
    }

    public void setGiftResUrl(String giftResUrl) {
        this.giftResUrl = giftResUrl;
    }

    public String getGiftPanelImage() {
        return giftPanelImage;
    }

    public void setGiftPanelImage(String giftPanelImage) {
        this.giftPanelImage = giftPanelImage;
    }

    public String getGiftSmallImage() {
        return giftSmallImage;
    }

    public void setGiftSmallImage(String giftSmallImage) {
        this.giftSmallImage = giftSmallImage;
    }

    public int getGiftCountPerPerson() {
        return giftCountPerPerson;
    }

    public void setGiftCountPerPerson(int giftCountPerPerson) {
        this.giftCountPerPerson = giftCountPerPerson;
    }

    public int getComboNum() {
        return comboNum;
    }

    public void setComboNum(int comboNum) {
        this.comboNum = comboNum;
    }

    public String getIncomePerPerson() {
        return incomePerPerson;
    }

    public void setIncomePerPerson(String incomePerPerson) {
        this.incomePerPerson = incomePerPerson;
    }

    public long getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(long totalIncome) {
        this.totalIncome = totalIncome;
    }

    public String getsUserId() {
        return sUserId;
    }

    public void setsUserId(String sUserId) {
        this.sUserId = sUserId;
    }

    public String getsUserName() {
        return sUserName;
    }

    public void setsUserName(String sUserName) {
        this.sUserName = sUserName;
    }

    public String getsUserImage() {
        return sUserImage;
    }

    public void setsUserImage(String sUserImage) {
        this.sUserImage = sUserImage;
    }

    /**
     * Picked in parseSUser from the frame detail according to the frame's kind.
     */
    private String userAvatarFrame;

    /**
     * The full frame record, whose kind getEffect reports.
     */
    private RoomDecor userAvatarFrameMap;

    /**
     * Final, so setrUserList replaces the contents in place, and a list obtained from getrUserList
     * keeps seeing later changes.
     */
    private final List<SimpleUserInfo> rUserList = new ArrayList<>();

    /**
     * Returns the internal list itself, so edits made through it change this message's receivers.
     */
    public List<SimpleUserInfo> getrUserList() {
        return rUserList;
    }

    /**
     * Copies the given elements after clearing, so later edits to the argument do not reach this
     * object. A null argument makes addAll throw after the clear has already emptied the list.
     */
    public void setrUserList(List<SimpleUserInfo> rUserList) {
        this.rUserList.clear();
        this.rUserList.addAll(rUserList);
    }

    public int getUserLevel() {

        return userLevel;
    }

    public void setUserLevel(int level) {
        this.userLevel = level;
    }

    public List<BadgeInfo> getBadgeInfo() {
        return badgeInfo;
    }

    public void setBadgeInfo(List<BadgeInfo> badgeInfo) {
        this.badgeInfo = badgeInfo;
    }

    public String getLevelPic() {
        return levelPic;
    }

    public void setLevelPic(String levelPic) {
        this.levelPic = levelPic;
    }

    public String getUserAvatarFrame() {
        return userAvatarFrame;
    }

    public void setUserAvatarFrame(String frame) {
        userAvatarFrame = frame;
    }

    public RoomDecor getUserAvatarFrameMap() {
        return userAvatarFrameMap;
    }

    public void setUserAvatarFrameMap(RoomDecor frameMap) {
        userAvatarFrameMap = frameMap;
    }

    /**
     * Returns the frame record's kind, or null when no frame was parsed or set.
     */
    public String getEffect() {
        if (userAvatarFrameMap == null) {
            return null;
        }
        return userAvatarFrameMap.getKind();
    }

    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public int getAnimationType() {
        return animationType;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    public int getGradeCount() {
        return gradeCount;
    }

    public void setGradeCount(int gradeCount) {
        this.gradeCount = gradeCount;
    }

    /**
     * Builds a gift message from a video gift and returns null for a null input. It maps param2 to
     * the gift name and param1 to the panel image, fixes the per-person count at 1, and turns the
     * s* fields into sender values and the r* fields into a single receiver entry.
     */
    public static GiftMsgContent convertVideoGiftMsgContent(VideoGiftMsgContent video) {
        if (video == null) {
            return null;
        }
        GiftMsgContent gift = new GiftMsgContent();
        gift.setAnimationType(video.getAnimationType());
        gift.setGiftId(video.getGiftId());
        gift.setLockType(video.getLockType());
        gift.setGiftName(video.getParam2());
        gift.setGiftResUrl(video.getGiftUrl());
        gift.setGiftPanelImage(video.getParam1());
        gift.setGiftSmallImage(video.getGiftImage());
        gift.setGiftCountPerPerson(1);
        // A null video gift type falls back to COMMON, so setGiftType always receives an ordinal.
        CommonsSDK.GiftType type = video.giftType;
        if (type == null) {
            type = CommonsSDK.GiftType.COMMON;
        }
        gift.setGiftType(type.ordinal());
        gift.setIncomePerPerson(video.sGold);
        // The video gift's gradeCount feeds both comboNum here and gradeCount below.
        gift.setComboNum(video.gradeCount);
        gift.setsUserName(video.sMyName);
        gift.setsUserImage(video.sLogo);
        gift.setsUserId(video.sUid);
        gift.setGradeCount(video.getGradeCount());
        // This single receiver carries the video gift's price as its gold value, where the JSON
        // path uses the per-receiver gift count.
        SimpleUserInfo userInfo = SimpleUserInfo.newBuilder()
                .withUid(video.rUid)
                .withUserName(video.rName)
                .withHeadImgUrl(video.rLogo)
                .withGold(video.price).build();
        gift.rUserList.add(userInfo);
        // Carries the source's common data across to the new message.
        gift.setCommonData(video.getCommonData());
        // generatePersonBean is not called on this path, so the person bean stays as the no-arg
        // constructor leaves it.
        return gift;
    }

    public String getNobelArMedal() {
        return nobelArMedal;
    }

    public void setNobelArMedal(String nobelArMedal) {
        this.nobelArMedal = nobelArMedal;
    }

    public String getNobelEgMedal() {
        return nobelEgMedal;
    }

    public void setNobelEgMedal(String nobelEgMedal) {
        this.nobelEgMedal = nobelEgMedal;
    }

    public int getNobelLevel() {
        return nobelLevel;
    }

    public void setNobelLevel(int nobelLevel) {
        this.nobelLevel = nobelLevel;
    }

    public int getLockType() {
        return lockType;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public Rect getGiftRect() {
        return giftRect;
    }

    public void setGiftRect(Rect giftRect) {
        this.giftRect = giftRect;
    }

    /**
     * Leaves every field at its default, for callers to fill through setters.
     */
    public GiftMsgContent() {

    }

    /**
     * Parses a JSON string. Only the JSONObject constructor can throw JSONException here, so
     * malformed input leaves every field at its default. Missing keys just yield the opt* defaults
     * instead of throwing.
     */
    public GiftMsgContent(String contentString) {
        JSONObject object;
        // decoded values are not used
        DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
        try {
            object = new JSONObject(contentString);
            // Top-level values are read first. The gift, sender and receiver sub-objects are then
            // handed to their parsers, and each parser returns early when its sub-object is
            // absent.
            setRoomId(object.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
            setTotalIncome(object.optLong(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
            parseGift(object.optJSONObject(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
            parseSUser(object.optJSONObject(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
            parseRUser(object.optJSONArray(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
            setSenderGetMsg(object.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
        } catch (JSONException e) {
            // XOR-decodes a message that is not used
            byte[] messageBytes = {};
            byte[] key = {116, 15};
            int length = messageBytes.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                messageBytes[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(messageBytes, charset);
        }
    }

    /**
     * Fills the gift id, names, image URLs, per-person count, animation, income, type and combo
     * from one sub-object. A null sub-object leaves all of them unset.
     */
    private void parseGift(JSONObject giftObject) {
        if (giftObject == null) {
            return;
        }
        setGiftId(giftObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
        setGiftName(giftObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
        setGiftResUrl(giftObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
        setGiftPanelImage(giftObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
        setGiftSmallImage(giftObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
        setGiftCountPerPerson(giftObject.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
        setAnimationType(giftObject.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
        setIncomePerPerson(giftObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
        setGiftType(giftObject.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
        setComboNum(giftObject.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));

    }

    /**
     * Appends one receiver per array element, so receivers accumulate on top of any already in
     * rUserList rather than replacing them.
     */
    private void parseRUser(JSONArray rOjectArray) {
        if (rOjectArray == null) {
            return;
        }
        String rUid;
        String rName;
        String rLogo;
        long giftCount;
        JSONObject rUser;
        for (int i = 0, length = rOjectArray.length(); i < length; i++) {
            rUser = rOjectArray.optJSONObject(i);
            rUid = rUser.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            rName = rUser.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            rLogo = rUser.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            // The per-receiver count is stored as that receiver's gold value.
            giftCount = rUser.optLong(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            SimpleUserInfo userInfo = SimpleUserInfo.newBuilder()
                    .withUid(rUid)
                    .withUserName(rName)
                    .withHeadImgUrl(rLogo)
                    .withGold(giftCount).build();
            rUserList.add(userInfo);
        }
    }

    /**
     * Fills the sender's identity, level, avatar frame, badges and nobility medals, then builds
     * the person bean from them. A null sender object returns before generatePersonBean, so no
     * bean is built.
     */
    private void parseSUser(JSONObject sUser) {
        if (sUser == null) {
            return;
        }
        setsUserId(sUser.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
        setsUserName(sUser.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
        setsUserImage(sUser.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
        JSONObject levelObject = sUser.optJSONObject(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        // The level and level picture are read only when the level sub-object exists.
        if (levelObject != null) {
            setUserLevel(levelObject.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})
                    , 1));
            setLevelPic(levelObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
        }
        JSONObject frameObject = sUser.optJSONObject(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        if (frameObject != null) {
            // The frame record is stored even when it has no detail. In that case userAvatarFrame
            // keeps its previous value.
            RoomDecor frame = RoomDecor.fromJson(frameObject);
            RoomDecor.DecorDetail detail = frame.detail;
            if (detail != null) {
                // Chooses by kind: the first matching kind takes the detail's background URL, the
                // second its subtitle, and any other kind its title.
                setUserAvatarFrame(frame.getKind()
                        .equals(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}))
                        ? detail.backgroundUrl : frame.getKind()
                        .equals(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}))
                        ? detail.subtitle : detail.title);
            }
            setUserAvatarFrameMap(frame);
        }
        // The badge array may be absent; whatever parseBadgeInfo returns for it is stored as is.
        setBadgeInfo(BadgeInfo.parseBadgeInfo(sUser.optJSONArray(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}))));
        JSONObject nobelLevelObj = sUser.optJSONObject(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));

        if (nobelLevelObj != null) {
            // The nobility level is 0 when the key is missing.
            setNobelLevel(nobelLevelObj.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), 0));
            JSONObject nobelIcon = nobelLevelObj.optJSONObject(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            if (nobelIcon != null) {
                // Both medal strings are kept, and generatePersonBean picks one by layout
                // direction.
                setNobelEgMedal(nobelIcon.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
                setNobelArMedal(nobelIcon.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
            }
        }
        // Runs last so the bean sees every sender field set above.
        generatePersonBean();
    }

    /**
     * Packs the sender's fields, one medal and the badge list into a
     * com.zalvirix.immsgmodel.BadgeInfo and stores it through setPersonBean. It reads only current
     * field values, so calling it again after using the setters rebuilds the bean.
     */
    public void generatePersonBean() {
        com.zalvirix.immsgmodel.BadgeInfo.Builder builder = new com.zalvirix.immsgmodel.BadgeInfo.Builder();
        // The builder's slots are filled as follows: name gets the sender id, icon the sender
        // name, url the sender image, and desc the level picture.
        builder.name = getsUserId();
        builder.icon = getsUserName();
        builder.url = getsUserImage();
        builder.level = getUserLevel();
        builder.desc = getLevelPic();
        // Right-to-left locales get the Ar medal and all others the Eg medal. For example, when
        // isRtl() is true, the tag is nobelArMedal.
        builder.tag = DeviceLocale.isRtl() ? getNobelArMedal() : getNobelEgMedal();
        builder.items = getBadgeInfo();
        setPersonBean(new com.zalvirix.immsgmodel.BadgeInfo(builder));
    }
}
