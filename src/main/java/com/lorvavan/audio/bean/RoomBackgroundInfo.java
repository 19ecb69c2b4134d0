/*
 * Describes one room background option, with image urls, a type, purchase terms, expiry values and
 * a used flag, and converts it to and from org.json objects. Every JSON key comes from the shared
 * DecoderHolder decoder at the moment it is used. getJSONObject writes one instance and
 * getJSONArray builds JSON text from a list of them; parse(JSONObject) reads one object, including
 * a nested background image, and parse(JSONArray) applies it to each element. assign and clone
 * copy fields between instances, while isDefault, isFree and isOwn derive state from purchaseType
 * and expirationTime.
 */
package com.lorvavan.audio.bean;

import codec.DecoderHolder;

import codec.StringDecoder;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语聊房背景图
 */
public class RoomBackgroundInfo implements Serializable {
    public static final int PURCHASE_TYPE_POINT = 1;// 积分购买
    /**
     * isFree treats both this value and PURCHASE_TYPE_DEFAULT as free.
     */
    public static final int PURCHASE_TYPE_FREE = 2;
    public static final int PURCHASE_TYPE_COIN = 3;// 金币购买
    public static final int PURCHASE_TYPE_DEFAULT = 9;

    private static final String TAG;
    private String id;
    private String smallImg;
    private String bigImg;
    private int backgroundType;
    /**
     * -1 matches none of the PURCHASE_TYPE constants, so a newly constructed instance is neither
     * default nor free until a type is set.
     */
    private int purchaseType = -1;
    private int price;
    /**
     * isOwn counts any positive value as owned; zero or below means not owned.
     */
    private long expirationTime;
    private long expirationSecond;// 背景过期秒数
    /**
     * Held as 1 or 0 but exposed only as a boolean; getUsed treats any value other than 1 as
     * false.
     */
    private int used;// 1：使用
    private String roomBgImg;
    private String roomBigImg;

    static {
        byte[] tagData = {};
        byte[] tagKey = {-7, 126};
        // XOR against the repeating key
        for (int i = 0, k = 0; i < tagData.length; i++, k++) {
            // k wraps to 0 at the key length, so the two key bytes alternate over the data.
            if (k >= tagKey.length) {
                k = 0;
            }
            tagData[i] ^= tagKey[k];
        }
        TAG = new String(tagData, StandardCharsets.UTF_8);
    }


    /**
     * Returns null for null input; otherwise writes nine fields under decoder-built keys, with
     * used written as the boolean from getUsed rather than the stored int.
     */
    public static JSONObject getJSONObject(RoomBackgroundInfo info) {
        if (info == null) {
            return null;
        }

        JSONObject item = new JSONObject();
        try {
            StringDecoder decoder = DecoderHolder.decoder;
            item.put(decoder.decode(new byte[]{}, new byte[]{44, -52}), info.getId());
            item.put(decoder.decode(new byte[]{}, new byte[]{}), info.getSmallImg());
            item.put(decoder.decode(new byte[]{}, new byte[]{}), info.getBigImg());
            item.put(decoder.decode(new byte[]{}, new byte[]{}), info.getBackgroundType());
            item.put(decoder.decode(new byte[]{}, new byte[]{}), info.getPurchaseType());
            item.put(decoder.decode(new byte[]{}, new byte[]{}), info.getPrice());
            item.put(decoder.decode(new byte[]{}, new byte[]{}), info.getExpirationTime());
            item.put(decoder.decode(new byte[]{}, new byte[]{}), info.getExpirationSecond());
            item.put(decoder.decode(new byte[]{}, new byte[]{}), info.getUsed());
        } catch (JSONException e) {
            // ignored, the partially filled object is returned
        }
        return item;
    }

    /**
     * A null list gives an empty string rather than an empty JSON array; otherwise each entry is
     * converted by getJSONObject in list order and the array's text is returned.
     */
    public static String getJSONArray(ArrayList<RoomBackgroundInfo> infoArrayList) {
        if (infoArrayList == null) {
            return "";
        }

        int size = infoArrayList.size();
        JSONArray array = new JSONArray();
        for (int i = 0; i < size; i++) {
            RoomBackgroundInfo info = infoArrayList.get(i);
            array.put(getJSONObject(info));
        }
        return array.toString();
    }

    /**
     * Missing keys do not throw, because optString and optInt fall back to their defaults. The
     * nested background image is set only when both the outer object and the inner object under it
     * exist; otherwise roomBgImg stays null. used becomes true only when its int is exactly 1.
     */
    public static RoomBackgroundInfo parse(JSONObject item) {
        if (item == null) {
            return null;
        }
        RoomBackgroundInfo info = new RoomBackgroundInfo();
        StringDecoder decoder = DecoderHolder.decoder;
        info.setId(item.optString(decoder.decode(new byte[]{}, new byte[]{})));
        info.setSmallImg(item.optString(decoder.decode(new byte[]{}, new byte[]{})));
        info.setBigImg(item.optString(decoder.decode(new byte[]{}, new byte[]{})));
        info.setBackgroundType(item.optInt(decoder.decode(new byte[]{}, new byte[]{})));
        info.setPurchaseType(item.optInt(decoder.decode(new byte[]{}, new byte[]{})));
        info.setPrice(item.optInt(decoder.decode(new byte[]{}, new byte[]{})));
        info.setExpirationTime(item.optInt(decoder.decode(new byte[]{}, new byte[]{})));
        info.setExpirationSecond(item.optInt(decoder.decode(new byte[]{}, new byte[]{})));
        //背景图
        JSONObject roomBackground = item.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
        if (roomBackground != null) {
            JSONObject background = roomBackground.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
            if (background != null) {
                info.setRoomBgImg(background.optString(decoder.decode(new byte[]{}, new byte[]{})));
            }
        }
        info.setUsed(item.optInt(decoder.decode(new byte[]{}, new byte[]{})) == 1);
        return info;
    }

    /**
     * Returns null, not an empty list, for a null array. Elements that getJSONObject rejects are
     * skipped and null results from parse are never added, so the list can be shorter than the
     * array.
     */
    public static ArrayList<RoomBackgroundInfo> parse(JSONArray array) {
        if (array == null) {
            return null;
        }

        int length = array.length();
        ArrayList<RoomBackgroundInfo> arrayList = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            RoomBackgroundInfo info;
            try {
                info = parse(array.getJSONObject(i));
                if (info != null) {
                    arrayList.add(info);
                }
            } catch (JSONException e) {
                // skip malformed entries
            }
        }
        return arrayList;
    }

    /**
     * Overwrites this instance with the fields of that, through the two-argument form.
     */
    public void assign(RoomBackgroundInfo that) {
        assign(this, that);
    }

    /**
     * Direction matters: first is overwritten with second's values and second is unchanged. The
     * string fields end up referring to the same String objects in both instances.
     */
    public void assign(RoomBackgroundInfo first, RoomBackgroundInfo second) {
        first.id = second.id;
        first.smallImg = second.smallImg;
        first.bigImg = second.bigImg;
        first.backgroundType = second.backgroundType;
        first.purchaseType = second.purchaseType;
        first.price = second.price;
        first.expirationTime = second.expirationTime;
        first.expirationSecond = second.expirationSecond;
        first.used = second.used;
    }

    /**
     * Builds a new instance and fills it with assign instead of calling Object.clone, so no
     * CloneNotSupportedException can arise; the copy carries only the fields that assign copies.
     */
    @Override
    public RoomBackgroundInfo clone() {
        RoomBackgroundInfo info = new RoomBackgroundInfo();
        assign(info, this);
        return info;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }

    public String getBigImg() {
        return bigImg;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public int getBackgroundType() {
        return backgroundType;
    }

    public void setBackgroundType(int backgroundType) {
        this.backgroundType = backgroundType;
    }

    public int getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(int purchaseType) {
        this.purchaseType = purchaseType;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public long getExpirationSecond() {
        return expirationSecond;
    }

    public void setExpirationSecond(long expirationSecond) {
        this.expirationSecond = expirationSecond;
    }

    public boolean getUsed() {
        return used == 1;
    }

    public void setUsed(boolean used) {
        this.used = used ? 1 : 0;
    }

    public String getRoomBgImg() {
        return roomBgImg;
    }

    public void setRoomBgImg(String roomBigImg) {
        this.roomBgImg = roomBigImg;
    }

    public boolean isDefault() {
        return purchaseType == PURCHASE_TYPE_DEFAULT;
    }

    /**
     * For example, an expirationTime of 0, which parse gets when the key is missing, gives false.
     */
    public boolean isOwn() {
        return expirationTime > 0;
    }

    /**
     * True for types 2 and 9, so every default background is also free; point (1), coin (3), the
     * unset -1 and any other value give false.
     */
    public boolean isFree() {
        return purchaseType == PURCHASE_TYPE_FREE || purchaseType == PURCHASE_TYPE_DEFAULT;
    }
}
