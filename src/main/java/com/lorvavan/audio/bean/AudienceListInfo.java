/*
 * Turns a server JSON object describing a room audience into a Serializable holder of parsed users
 * and two count strings, and maps a SimpleUserInfo onto a JoinChatRoomMsgContent.
 * parse(JSONObject) reads an array under one key built at runtime, hands each element to
 * SimpleUserInfo.parse, then reads the two counts under two more runtime-built keys. Each key,
 * like TAG in the static block, is produced by XORing a byte array with a short repeating key and
 * decoding the result as UTF-8. The join-message list is never filled by either parse method;
 * callers set and read it through its accessors.
 */
package com.lorvavan.audio.bean;

import androidx.annotation.NonNull;

import com.zalvirix.immsgmodel.JoinChatRoomMsgContent;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudienceListInfo implements Serializable {
    public static final String TAG;
    /**
     * Users kept by parse; elements that are not JSON objects, or that SimpleUserInfo.parse maps
     * to null, are dropped, so the list can be shorter than the source array.
     */
    private List<SimpleUserInfo> userInfoList;
    /**
     * Both counts stay strings exactly as optString returns them; nothing here converts them to
     * numbers.
     */
    private String historyTotal;// 观看历史总人数
    private String total;// 里面展示的总人数
    private List<JoinChatRoomMsgContent> joinChatRoomMsgContentList;// 加入语聊房广播

    static {
        byte[] tagData = {};
        byte[] tagKey = {-36, -22};
        // XOR against the repeating key
        for (int i = 0, k = 0; i < tagData.length; i++, k++) {
            // k wraps to 0 when it reaches the key length, so byte i is XORed with tagKey[i % 2];
            // for i = 2 the key index goes back to 0.
            if (k >= tagKey.length) {
                k = 0;
            }
            tagData[i] ^= tagKey[k];
        }
        TAG = new String(tagData, StandardCharsets.UTF_8);
    }

    /**
     * Field-by-field copy into a new message, where a few names differ between the two types:
     * nickname comes from getUserName, head frame type from getAvatarType, legion account from
     * getLegionInfo and noble badge from getNobleBadgeUrl. The argument must not be null, since
     * the first getter call would then throw.
     */
    public static JoinChatRoomMsgContent parse(@NonNull SimpleUserInfo info) {
        JoinChatRoomMsgContent joinChatRoomMsgContent = new JoinChatRoomMsgContent();
        joinChatRoomMsgContent.setUid(info.getUid());
        joinChatRoomMsgContent.setShortId(info.getShortId());
        joinChatRoomMsgContent.setNickName(info.getUserName());
        joinChatRoomMsgContent.setCountryCode(info.getCountryCode());
        joinChatRoomMsgContent.setHeadImgUrl(info.getHeadImgUrl());
        joinChatRoomMsgContent.setSex(info.getSex());
        joinChatRoomMsgContent.setAge(info.getAge());
        joinChatRoomMsgContent.setRole(info.getRole());
        joinChatRoomMsgContent.setScore(info.getScore());
        joinChatRoomMsgContent.setIsFollow(info.getIsFollow());
        joinChatRoomMsgContent.setBadgeUrl(info.getBadgeUrl());
        joinChatRoomMsgContent.setHeadFrameType(info.getAvatarType());
        joinChatRoomMsgContent.setHeadFrameUrl(info.getHeadFrameUrl());
        joinChatRoomMsgContent.setNobleLevel(info.getNobleLevel());
        joinChatRoomMsgContent.setNoblesBadgeUrl(info.getNobleBadgeUrl());
        joinChatRoomMsgContent.setUserLevel(info.getUserLevel());
        joinChatRoomMsgContent.setLevelPic(info.getLevelPic());
        joinChatRoomMsgContent.setResellerMark(info.getResellerMark());
        joinChatRoomMsgContent.setCpTypeAndNumerical(info.getCpTypeAndNumerical());
        joinChatRoomMsgContent.setLegionAccountInfo(info.getLegionInfo());
        joinChatRoomMsgContent.setBadgeInfo(info.getBadgeInfo());
        return joinChatRoomMsgContent;
    }

    /**
     * Only a null argument yields null; any other object gives an instance, even when no user
     * survives parsing.
     */
    public static AudienceListInfo parse(JSONObject item) {
        if (item == null) {
            return null;
        }
        byte[] usersData = {};
        byte[] usersKey = {36, -72};
        for (int i = 0, k = 0; i < usersData.length; i++, k++) {
            if (k >= usersKey.length) {
                k = 0;
            }
            usersData[i] ^= usersKey[k];
        }
        JSONArray users = item.optJSONArray(new String(usersData, StandardCharsets.UTF_8));
        int length = users.length();
        AudienceListInfo audienceListInfo = new AudienceListInfo();
        List<SimpleUserInfo> tmp = new ArrayList<>(length);
        SimpleUserInfo userInfo;
        for (int i = 0; i < length; i++) {
            // The try sits inside the loop, so an element that getJSONObject rejects with
            // JSONException is skipped and the remaining elements are still parsed.
            try {
                userInfo = SimpleUserInfo.parse(users.getJSONObject(i));
                if (userInfo != null) {
                    tmp.add(userInfo);
                }
            } catch (JSONException e) {
                // skip malformed entries
            }
        }
        byte[] totalData = {};
        byte[] totalKey = {54, 45};
        for (int i = 0, k = 0; i < totalData.length; i++, k++) {
            if (k >= totalKey.length) {
                k = 0;
            }
            totalData[i] ^= totalKey[k];
        }
        // optString does not throw on a missing key; it returns its default value instead.
        String total = item.optString(new String(totalData, StandardCharsets.UTF_8));
        byte[] historyData = {};
        byte[] historyKey = {-7, 15};
        for (int i = 0, k = 0; i < historyData.length; i++, k++) {
            if (k >= historyKey.length) {
                k = 0;
            }
            historyData[i] ^= historyKey[k];
        }
        String historyTotal = item.optString(new String(historyData, StandardCharsets.UTF_8));
        // joinChatRoomMsgContentList is not touched here, so it stays null on a freshly parsed
        // instance.
        audienceListInfo.setUserInfoList(tmp);
        audienceListInfo.setHistoryTotal(historyTotal);
        audienceListInfo.setTotal(total);
        return audienceListInfo;
    }

    public List<SimpleUserInfo> getUserInfoList() {
        return userInfoList;
    }

    public void setUserInfoList(List<SimpleUserInfo> userInfoList) {
        this.userInfoList = userInfoList;
    }

    public String getHistoryTotal() {
        return historyTotal;
    }

    public void setHistoryTotal(String historyTotal) {
        this.historyTotal = historyTotal;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }


    public List<JoinChatRoomMsgContent> getJoinChatRoomMsgContentList() {
        return joinChatRoomMsgContentList;
    }

    public void setJoinChatRoomMsgContentList(List<JoinChatRoomMsgContent> joinChatRoomMsgContentList) {
        this.joinChatRoomMsgContentList = joinChatRoomMsgContentList;
    }
}
