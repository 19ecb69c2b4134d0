/*
 * Holds a reward chat message: a reward type, a coin amount and a list of RewardBean entries, each
 * carrying a user id, nickname, avatar URL, level, count, score and rank. encode() puts the two
 * ints and the list into a JSONObject, with the list converted to text by RewardBean.toJsonString.
 * The byte-array constructor reads the ints with optInt and the list through optJSONArray and
 * RewardBean.parseList. The Parcel path writes the two ints, then the list, then the base common
 * data, and the Parcel constructor reads them back in that order.
 */
package com.galvatix.video.chat.msgcontent;

import app.text.UiHelper;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvirix.immsgmodel.BaseContent;

import app.route.NamedComponent;
import app.util.crypto.StringDecoderHolder;
import app.chat.report.ViewHelper;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.analytics3.ParcelWriter;

@NamedComponent("app:chargedrewardmsg")
public class SittingRewardMsgContent extends BaseContent {
    private int rewardType;
    private int rewardCoin;
    /**
     * Stays null until a setter, the Parcel constructor or a successful JSON parse assigns it;
     * toString iterates it directly.
     */
    private List<RewardBean> rewardBeanList;

    @Override
    public double probabilityOfShow(int realCount) {
        // Shows only when realCount is zero or negative. For example, realCount 0 gives 1.0, while
        // realCount 3 gives 0.0.
        return realCount > 0 ? 0.0D : 1.0D;
    }

    @Override
    public double probabilityOfSend(int discardCount) {
        return 1.0D;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public void setRewardCoin(int rewardCoin) {
        this.rewardCoin = rewardCoin;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through
     * getRewardBeanList and encode.
     */
    public void setRewardBeanList(List<RewardBean> rewardBeanList) {
        this.rewardBeanList = rewardBeanList;
    }

    public int getRewardType() {
        return this.rewardType;
    }

    public int getRewardCoin() {
        return this.rewardCoin;
    }

    public List<RewardBean> getRewardBeanList() {
        return this.rewardBeanList;
    }

    @Override
    public byte[] encode() {
        // A JSONException partway through leaves the fields already put in place, and encoding
        // continues with that partial object.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{-11, 73}), this.rewardType);
            jsonObject.put(StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), this.rewardCoin);
            // The list is stored as a string value, not as a nested array. A null or empty list
            // becomes "" because toJsonString returns "" for both.
            jsonObject.put(StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), RewardBean.toJsonString(this.rewardBeanList));
        } catch (JSONException e) {
            // XOR-decoded text that is not used further
            byte[] message = {};
            byte[] messageKey = {125, 117};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= messageKey.length) {
                    k = 0;
                }
                message[i] ^= messageKey[k];
            }
            new String(message, StandardCharsets.UTF_8);
            e.getMessage();
        }
        try {
            String json = jsonObject.toString();
            byte[] charsetName = {};
            byte[] charsetKey = {51, 122};
            for (int i = 0, k = 0; i < charsetName.length; i++, k++) {
                if (k >= charsetKey.length) {
                    k = 0;
                }
                charsetName[i] ^= charsetKey[k];
            }
            // The charset name used here must match the one the byte-array constructor uses to
            // decode, or the text will not round-trip.
            return json.getBytes(new String(charsetName, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when getBytes throws UnsupportedEncodingException, so encode can return
        // null.
        return null;
    }

    @Override
    public String toString() {
        // Starts the text with the type and coin, each preceded by a decoded label.
        StringBuilder builder = new StringBuilder()
                .append(StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{})).append(this.rewardType)
                .append(StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{})).append(this.rewardCoin);
        String result = ViewHelper.INSTANCE.appendDecoded(StringDecoderHolder.decoder, new byte[]{}, new byte[]{}, builder);
        // The text is rebuilt once per bean, appending each bean's toString in list order; an
        // empty list leaves the type and coin text alone.
        for (RewardBean rewardBean : this.rewardBeanList) {
            result = UiHelper.newBuilderFrom(result).append(rewardBean.toString()).toString();
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must mirror the Parcel constructor's reads: rewardType, rewardCoin, the
        // list, then common data.
        ParcelWriter.writeInt(dest, this.rewardType);
        ParcelWriter.writeInt(dest, this.rewardCoin);
        dest.writeList(this.rewardBeanList);
        writeCommonDataToParcel(dest);
    }

    public static final Parcelable.Creator<SittingRewardMsgContent> CREATOR = new Parcelable.Creator<SittingRewardMsgContent>() {
        @Override
        public SittingRewardMsgContent createFromParcel(Parcel source) {
            return new SittingRewardMsgContent(source);
        }

        @Override
        public SittingRewardMsgContent[] newArray(int size) {
            return new SittingRewardMsgContent[size];
        }
    };

    public SittingRewardMsgContent(Parcel source) {
        rewardType = source.readInt();
        rewardCoin = source.readInt();
        // Reads the list with RewardBean's class loader, in the position where writeToParcel wrote
        // it with writeList.
        rewardBeanList = source.readArrayList(RewardBean.class.getClassLoader());
        readCommonDataFromParcel(source);
    }

    public SittingRewardMsgContent(byte[] data) {
        String message = null;
        try {
            byte[] charsetName = {};
            byte[] charsetKey = {38, 59};
            for (int i = 0, k = 0; i < charsetName.length; i++, k++) {
                if (k >= charsetKey.length) {
                    k = 0;
                }
                charsetName[i] ^= charsetKey[k];
            }
            message = new String(data, new String(charsetName, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            // If the text is not valid JSON, the catch runs and the fields keep their Java
            // defaults: 0 for the ints and null for the list.
            JSONObject jsonObject = new JSONObject(message);
            rewardType = jsonObject.optInt(StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{118, -127}), 0);
            rewardCoin = jsonObject.optInt(StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), 0);
            // optJSONArray returns null when the key is missing or holds a non-array value;
            // parseList then yields an empty list rather than null.
            JSONArray jsonArray = jsonObject.optJSONArray(StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            rewardBeanList = RewardBean.parseList(jsonArray);
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            // XOR-decoded text that is not used further
            byte[] errorText = {};
            byte[] errorKey = {-116, -90};
            for (int i = 0, k = 0; i < errorText.length; i++, k++) {
                if (k >= errorKey.length) {
                    k = 0;
                }
                errorText[i] ^= errorKey[k];
            }
            new String(errorText, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    /**
     * A plain holder with public fields, filled by parseList and read by toJsonString and
     * toString.
     */
    public static class RewardBean {
        public String userId;
        public String nickName;
        public  String avatarUrl;
        public int level;
        public int count;
        public int score;
        public int rank;

        @Override
        public String toString() {
            // Includes only level, count, score and rank, each after its own decoded label;
            // userId, nickName and avatarUrl are left out.
            return StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + this.level + StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + this.count + StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + this.score + StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + this.rank;
        }

        public static List<RewardBean> parseList(JSONArray rewardJson) {
            // Always returns a new, non-null list; a null or empty array simply produces an empty
            // one.
            ArrayList beanList = new ArrayList();
            if(rewardJson != null && rewardJson.length() > 0) {

                try {
                    JSONObject jsonObject = null;
                    for(int i = 0; i < rewardJson.length(); ++i) {
                        // getJSONObject throws for an element that is not an object, and the outer
                        // catch then ends the whole loop. For example, [obj, 5, obj] returns a
                        // list holding only the first bean.
                        jsonObject = rewardJson.getJSONObject(i);
                        if(jsonObject != null) {
                            SittingRewardMsgContent.RewardBean rewardBean = new SittingRewardMsgContent.RewardBean();
                            // optString yields "" and optInt yields 0 for missing keys, so a
                            // partial object still produces a bean with defaults.
                            rewardBean.userId = jsonObject.optString(StringDecoderHolder.decoder.decode(new byte[]{-23, -69}, new byte[]{-128, -33}));
                            rewardBean.nickName = jsonObject.optString(StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                            rewardBean.avatarUrl = jsonObject.optString(StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                            rewardBean.level = jsonObject.optInt(StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                            rewardBean.count = jsonObject.optInt(StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                            rewardBean.score = jsonObject.optInt(StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                            rewardBean.rank = jsonObject.optInt(StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                            beanList.add(rewardBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return beanList;
        }

        public static String toJsonString(List<RewardBean> list) {

            try {
                // A null or empty list skips straight to the "" return, which is the value encode
                // stores for the list.
                if(list != null && !list.isEmpty()) {
                    JSONArray jsonArray = new JSONArray();
                    Iterator iterator = list.iterator();

                    while(iterator.hasNext()) {
                        SittingRewardMsgContent.RewardBean bean = (SittingRewardMsgContent.RewardBean)iterator.next();
                        // Null elements are skipped, so a list of [bean, null, bean] produces a
                        // two-element array.
                        if(bean != null) {
                            JSONObject item = new JSONObject();
                            item.put(StringDecoderHolder.decoder.decode(new byte[]{56, -92}, new byte[]{81, -64}), bean.userId);
                            item.put(StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), bean.nickName);
                            item.put(StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), bean.avatarUrl);
                            item.put(StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), bean.level);
                            item.put(StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), bean.count);
                            item.put(StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), bean.score);
                            item.put(StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), bean.rank);
                            jsonArray.put(item);
                        }
                    }

                    return jsonArray.toString();
                }
            } catch (Exception e) {
                // Any exception while building the array is swallowed, and the method falls
                // through to return "".
                e.printStackTrace();
            }

            return "";
        }
    }
}
