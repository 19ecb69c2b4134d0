/*
 * Models a lucky-gift live message routed under "live:luckgift", built from a JSON body. The body
 * names the rewarded user, the rewarder, the gift, reward counts, a host and a total value, and
 * can carry an optional decoration object that becomes a RoomDecor. The byte[] constructor first
 * turns the bytes into a String using a charset name produced by a XOR loop. Both text
 * constructors then go through assign, which stores every value through the setters. The
 * decoration's kind decides which detail string becomes rewardUserAvatarFrame, and getEffect
 * exposes that kind. writeToParcel and the Parcel constructor carry the fourteen fields in
 * matching order.
 */
package com.zalvirix.immsgmodel;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.text.TextUtils;

import codec.DecoderHolder;
import codec.StringDecoder;
import app.whisper.annotation.Route;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@Route("live:luckgift")
@SuppressLint("ParcelCreator")
public class LuckyGiftMsgContent extends AbsBaseMsgContent {
    private String rewardUserImage;

    private String rewardUserId;
    /**
     * Not read from JSON directly: assign derives it from the decoration detail, picking the
     * background URL, subtitle or title depending on the decoration kind.
     */
    private String rewardUserAvatarFrame;
    /**
     * Keeps the whole parsed decoration; getEffect returns its kind, or null when no decoration
     * was present.
     */
    private RoomDecor userAvatarFrameMap; // 用户的装扮信息

    private String rewarderName;
    private String giftId;
    private String giftName;
    private String giftIcon;
    /**
     * rewardTimes and isMax are kept as strings exactly as optString returns them, so a numeric or
     * boolean JSON value is stored in its text form, and a missing key gives "".
     */
    private String rewardTimes;
    private String isMax;
    private String maxRewardUrl;
    private String rewardImage2;
    private String hostId;
    /**
     * Set through optLong, so it is 0 when the key is absent.
     */
    private long totalValue;

    public LuckyGiftMsgContent() {
    }

    public LuckyGiftMsgContent(String body) {
        super();
        // A null or empty body leaves every field null or 0, because assign returns before
        // parsing.
        assign(body);
    }

    public LuckyGiftMsgContent(byte[] body) {
        super();
        // Stays null if the charset is rejected; assign then sees an empty body and returns
        // without touching any field.
        String jsonBody = null;
        try {
            // XOR-decodes the obfuscated charset name
            byte[] data = {};
            // The loop XORs each data byte with key[k], and k resets to 0 at the key length. The
            // bytes it produces are read as UTF-8 to get the charset name passed to new
            // String(body, charsetName). That constructor throws UnsupportedEncodingException when
            // the platform does not support the name.
            byte[] key = {-64, 43};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String charsetName = new String(data, charset);
            jsonBody = new String(body, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        assign(jsonBody);
    }

    private void assign(String body) {
        // TextUtils.isEmpty is true for both null and "", so either one skips parsing entirely.
        if (TextUtils.isEmpty(body)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(body);
            StringDecoder decoder = DecoderHolder.decoder;

            // Each key name comes from the decoder. optString gives "" for a missing key, so after
            // a successful parse these string fields are "" rather than null.
            String rewardUserId = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{-33, -7}));
            setRewardUserId(rewardUserId);

            setRewardUserImage(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
            // optJSONObject returns null when the key is missing or its value is not a JSON
            // object; in that case neither rewardUserAvatarFrame nor userAvatarFrameMap changes.
            JSONObject userAvatarFrameMap = jsonObject.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
            if (userAvatarFrameMap != null) {
                RoomDecor decorInfo = RoomDecor.fromJson(userAvatarFrameMap);

                // When the decoration has no detail, the frame string is left unchanged, but the
                // decoration itself is still stored below.
                final RoomDecor.DecorDetail detail = decorInfo.detail;
                if (detail != null) {
                    String newUserAvar;
                    // The first matching kind picks backgroundUrl, the second picks subtitle, and
                    // any other kind falls back to title. equals is called on getKind(), so a null
                    // kind would throw a NullPointerException, which the JSONException handler
                    // does not catch.
                    if (decorInfo.getKind().equals(decoder.decode(new byte[]{}, new byte[]{}))) {
                        newUserAvar = detail.backgroundUrl;
                    } else if (decorInfo.getKind().equals(decoder.decode(new byte[]{}, new byte[]{}))) {
                        newUserAvar = detail.subtitle;
                    } else {
                        newUserAvar = detail.title;
                    }
                    setRewardUserAvatarFrame(newUserAvar);
                }
                setUserAvatarFrameMap(decorInfo);
            }
            setRewarderName(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setGiftName(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setGiftIcon(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setGiftId(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setRewardTimes(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setIsMax(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setMaxRewardUrl(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setRewardImage2(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setHostId(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setTotalValue(jsonObject.optLong(decoder.decode(new byte[]{}, new byte[]{})));
        } catch (JSONException e) {
            // Only JSONException is caught: values set before the failure stay set, and the
            // remaining fields keep their previous values.
            e.printStackTrace();
        }

    }

    /**
     * Returns the decoration kind, the same value assign used to choose the frame string, or null
     * when no decoration was parsed.
     */
    public String getEffect() {
        if (userAvatarFrameMap == null) {
            return null;
        } else {
            return userAvatarFrameMap.getKind();
        }
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getHostId() {
        return hostId;
    }

    public String getIsMax() {
        return isMax;
    }

    public String getMaxRewardUrl() {
        return maxRewardUrl;
    }

    public String getRewardImage2() {
        return rewardImage2;
    }

    public String getRewardTimes() {
        return rewardTimes;
    }

    public String getRewardUserAvatarFrame() {
        return rewardUserAvatarFrame;
    }

    public String getRewardUserId() {
        return rewardUserId;
    }

    public String getRewardUserImage() {
        return rewardUserImage;
    }

    public String getRewarderName() {
        return rewarderName;
    }

    public long getTotalValue() {
        return totalValue;
    }

    public RoomDecor getUserAvatarFrameMap() {
        return userAvatarFrameMap;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public void setIsMax(String isMax) {
        this.isMax = isMax;
    }

    public void setMaxRewardUrl(String maxRewardUrl) {
        this.maxRewardUrl = maxRewardUrl;
    }

    public void setRewardImage2(String rewardImage2) {
        this.rewardImage2 = rewardImage2;
    }

    public void setRewardTimes(String rewardTimes) {
        this.rewardTimes = rewardTimes;
    }

    public void setRewardUserAvatarFrame(String rewardUserAvatarFrame) {
        this.rewardUserAvatarFrame = rewardUserAvatarFrame;
    }

    public void setRewardUserId(String rewardUserId) {
        this.rewardUserId = rewardUserId;
    }

    public void setRewardUserImage(String rewardUserImage) {
        this.rewardUserImage = rewardUserImage;
    }

    public void setRewarderName(String rewarderName) {
        this.rewarderName = rewarderName;
    }

    public void setTotalValue(long totalValue) {
        this.totalValue = totalValue;
    }

    public void setUserAvatarFrameMap(RoomDecor userAvatarFrameMap) {
        this.userAvatarFrameMap = userAvatarFrameMap;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes its data first, then come the fourteen fields below. The Parcel
        // constructor reads them back by position, so the two lists must stay in the same order.
        super.writeToParcel(dest, flags);
        dest.writeString(rewardUserImage);
        dest.writeString(rewardUserId);
        dest.writeString(rewardUserAvatarFrame);
        // writeParcelable also records the concrete class (or a null marker), which lets
        // readParcelable in the constructor rebuild the object with RoomDecor's class loader.
        dest.writeParcelable(userAvatarFrameMap, flags);
        dest.writeString(rewarderName);
        dest.writeString(giftId);
        dest.writeString(giftName);
        dest.writeString(giftIcon);
        dest.writeString(rewardTimes);
        dest.writeString(isMax);
        dest.writeString(maxRewardUrl);
        dest.writeString(rewardImage2);
        dest.writeString(hostId);
        dest.writeLong(totalValue);
    }

    public LuckyGiftMsgContent(Parcel in) {
        // Reads the fields in the same order writeToParcel wrote them, from rewardUserImage
        // through totalValue.
        rewardUserImage = in.readString();
        rewardUserId = in.readString();
        rewardUserAvatarFrame = in.readString();
        // The class loader lets the Parcel find the RoomDecor class recorded by writeParcelable;
        // null is returned when null was written.
        userAvatarFrameMap = in.readParcelable(RoomDecor.class.getClassLoader());
        rewarderName = in.readString();
        giftId = in.readString();
        giftName = in.readString();
        giftIcon = in.readString();
        rewardTimes = in.readString();
        isMax = in.readString();
        maxRewardUrl = in.readString();
        rewardImage2 = in.readString();
        hostId = in.readString();
        totalValue = in.readLong();
    }
}
