/*
 * Holds the fields of one message and fills them from a JSON string in the String constructor.
 * That constructor reads each scalar key with the lenient opt getters and builds giftList element
 * by element through VideoGiftMsgContent.parseGiftMsgContent. After construction the values are
 * read through the instance getters or the static ...Of readers, and only the setters change them.
 * Both reader styles return the same field values, so they are interchangeable. Instances made
 * with the no-argument constructor keep Java defaults (null and 0) until the setters run.
 */
package com.zalvirix.immsgmodel;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.List;

import codec.DecoderHolder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.whisper.annotation.Route;

/**
 * Android lint's ParcelCreator check is suppressed here because the class declares no CREATOR
 * field of its own.
 */
@Route("live:giftsmashgoldeneggmsg")
@SuppressLint("ParcelCreator")
public class GiftSmashGoldenEggMsg extends AbsBaseMsgContent {

    /**
     * String fields are filled with optString, so an absent key gives an empty string rather than
     * null. They are null only after the no-argument constructor, or when parsing threw before
     * reaching them.
     */
    private String sLogo;
    private String sName;
    private String sUid;

    private String rLogo;
    private String rName;
    private String rUid;

    /**
     * Integer fields are filled with optInt, so a missing or unconvertible key leaves 0 instead of
     * failing the whole parse.
     */
    private int eggCount;
    private int eggType;
    private String eggMsgImageUrl;
    private String eggTrayImageUrl;
    private String eggZipUrl;
    private String eggName;
    private int eggAnimationType;

    private int expAdd;
    private int lockType;

    private int retryCount;

    private int originPrice;
    private String videoId;

    private String sHeadFrameUrl;
    private String eggIconUrl;
    /**
     * getGiftList and giftListOf both return this same list reference, so a caller that mutates it
     * changes this message. It is empty after a parse that found no array, and null if parsing
     * stopped before it was assigned.
     */
    private List<VideoGiftMsgContent> giftList;

    public int getEggAnimationType() {
        return eggAnimationType;
    }

    public int getEggCount() {
        return eggCount;
    }

    public String getEggIconUrl() {
        return eggIconUrl;
    }

    public String getEggMsgImageUrl() {
        return eggMsgImageUrl;
    }

    public String getEggName() {
        return eggName;
    }

    public String getEggTrayImageUrl() {
        return eggTrayImageUrl;
    }

    public int getEggType() {
        return eggType;
    }

    public String getEggZipUrl() {
        return eggZipUrl;
    }

    public int getExpAdd() {
        return expAdd;
    }

    public List<VideoGiftMsgContent> getGiftList() {
        return giftList;
    }

    public int getLockType() {
        return lockType;
    }

    public int getOriginPrice() {
        return originPrice;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getTextShadowColor() {
        return textShadowColor;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getrLogo() {
        return rLogo;
    }

    public String getrName() {
        return rName;
    }

    public String getrUid() {
        return rUid;
    }

    public String getsHeadFrameUrl() {
        return sHeadFrameUrl;
    }

    public String getsLogo() {
        return sLogo;
    }

    public String getsName() {
        return sName;
    }

    public String getsUid() {
        return sUid;
    }

    public void setEggAnimationType(int eggAnimationType) {
        this.eggAnimationType = eggAnimationType;
    }

    public void setEggCount(int eggCount) {
        this.eggCount = eggCount;
    }

    public void setEggIconUrl(String eggIconUrl) {
        this.eggIconUrl = eggIconUrl;
    }

    public void setEggMsgImageUrl(String eggMsgImageUrl) {
        this.eggMsgImageUrl = eggMsgImageUrl;
    }

    public void setEggName(String eggName) {
        this.eggName = eggName;
    }

    public void setEggTrayImageUrl(String eggTrayImageUrl) {
        this.eggTrayImageUrl = eggTrayImageUrl;
    }

    public void setEggType(int eggType) {
        this.eggType = eggType;
    }

    public void setEggZipUrl(String eggZipUrl) {
        this.eggZipUrl = eggZipUrl;
    }

    public void setExpAdd(int expAdd) {
        this.expAdd = expAdd;
    }

    public void setGiftList(List<VideoGiftMsgContent> giftList) {
        this.giftList = giftList;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public void setOriginPrice(int originPrice) {
        this.originPrice = originPrice;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTextShadowColor(String textShadowColor) {
        this.textShadowColor = textShadowColor;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setrLogo(String rLogo) {
        this.rLogo = rLogo;
    }

    public void setrName(String rName) {
        this.rName = rName;
    }

    public void setrUid(String rUid) {
        this.rUid = rUid;
    }

    public void setsHeadFrameUrl(String sHeadFrameUrl) {
        this.sHeadFrameUrl = sHeadFrameUrl;
    }

    public void setsLogo(String sLogo) {
        this.sLogo = sLogo;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public void setsUid(String sUid) {
        this.sUid = sUid;
    }

    /**
     * Public, unlike the other fields, so it can be read or written without the accessors. The
     * parser fills it last.
     */
    public String textShadowColor;

    /**
     * Leaves every field at its Java default, for callers that fill the message through the
     * setters.
     */
    public GiftSmashGoldenEggMsg() {
    }

    /**
     * Copies each key into its field in the order written. A JSONException from malformed text or
     * from a non-object gift element is caught here, so the constructor does not throw it. Every
     * field after the failing step keeps its default.
     */
    public GiftSmashGoldenEggMsg(String jsonObject) {
        try {
            JSONObject _jsonObject = new JSONObject(jsonObject);
            sLogo = _jsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            sName = _jsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            sUid = _jsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            rLogo = _jsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            rName = _jsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            rUid = _jsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            eggCount = _jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            eggType = _jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            eggMsgImageUrl = _jsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            eggTrayImageUrl = _jsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            eggZipUrl = _jsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            eggName = _jsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            eggAnimationType = _jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            expAdd = _jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            lockType = _jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            retryCount = _jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            originPrice = _jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            videoId = _jsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            sHeadFrameUrl = _jsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            eggIconUrl = _jsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            // optJSONArray gives null when the key is missing or is not an array, and the size
            // check turns that into an empty list. For example, an array of three objects yields a
            // three-element list in the same order.
            JSONArray jsonArray = _jsonObject.optJSONArray(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            int size = jsonArray != null ? jsonArray.length() : 0;
            List<VideoGiftMsgContent> msgContentList = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                // getJSONObject throws when an element is not an object, which ends the loop.
                // Because giftList is assigned only after the loop, it then stays null instead of
                // holding a partial list.
                msgContentList.add(VideoGiftMsgContent.parseGiftMsgContent(jsonArray.getJSONObject(i)));
            }
            giftList = msgContentList;
            // Read after the gift list, so a bad gift element also leaves this field null.
            textShadowColor = _jsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));

        } catch (JSONException e) {
            DecoderHolder.decode(new byte[]{}, new byte[]{});
            e.getMessage();
        }

        DecoderHolder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * These static readers take the message as an argument and read the field directly, so a null
     * argument raises NullPointerException.
     */
    public static String rNameOf(GiftSmashGoldenEggMsg compatItem) {
        return compatItem.rName;
    }

    public static String rUidOf(GiftSmashGoldenEggMsg compatItem) {
        return compatItem.rUid;
    }

    public static int retryCountOf(GiftSmashGoldenEggMsg compatItem) {
        return compatItem.retryCount;
    }

    public static String sHeadFrameUrlOf(GiftSmashGoldenEggMsg compatItem) {
        return compatItem.sHeadFrameUrl;
    }

    public static String sLogoOf(GiftSmashGoldenEggMsg compatItem) {
        return compatItem.sLogo;
    }

    public static String sNameOf(GiftSmashGoldenEggMsg compatItem) {
        return compatItem.sName;
    }

    public static String sUidOf(GiftSmashGoldenEggMsg compatItem) {
        return compatItem.sUid;
    }

    public static int eggAnimationTypeOf(GiftSmashGoldenEggMsg compatItem) {
        return compatItem.eggAnimationType;
    }

    public static int eggCountOf(GiftSmashGoldenEggMsg compatItem) {
        return compatItem.eggCount;
    }

    public static String eggIconUrlOf(GiftSmashGoldenEggMsg compatItem) {
        return compatItem.eggIconUrl;
    }

    public static String eggMsgImageUrlOf(GiftSmashGoldenEggMsg compatItem) {
        return compatItem.eggMsgImageUrl;
    }

    public static String eggNameOf(GiftSmashGoldenEggMsg compatItem) {
        return compatItem.eggName;
    }

    public static String eggTrayImageUrlOf(GiftSmashGoldenEggMsg compatItem) {
        return compatItem.eggTrayImageUrl;
    }

    public static int eggTypeOf(GiftSmashGoldenEggMsg compatItem) {
        return compatItem.eggType;
    }

    public static String eggZipUrlOf(GiftSmashGoldenEggMsg compatItem) {
        return compatItem.eggZipUrl;
    }

    public static int expAddOf(GiftSmashGoldenEggMsg compatItem) {
        return compatItem.expAdd;
    }

    /**
     * Declared with the raw List type, so callers lose the VideoGiftMsgContent element type unless
     * they cast.
     */
    public static List giftListOf(GiftSmashGoldenEggMsg compatItem) {
        return compatItem.giftList;
    }

    public static int lockTypeOf(GiftSmashGoldenEggMsg compatItem) {
        return compatItem.lockType;
    }

    public static int originPriceOf(GiftSmashGoldenEggMsg compatItem) {
        return compatItem.originPrice;
    }

    public static String rLogoOf(GiftSmashGoldenEggMsg compatItem) {
        return compatItem.rLogo;
    }
}
