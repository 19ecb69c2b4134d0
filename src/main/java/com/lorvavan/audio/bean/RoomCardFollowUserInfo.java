/*
 * Turns one JSON response object into a page of user entries plus three counters kept as strings.
 * parse reads the user array, hands each element to SimpleUserInfo.parse and keeps the results,
 * then copies the history total, total and more-flag values, whose keys come from
 * DecoderHolder.decoder. The JoinChatRoomMsgContent list is set only through its setter; parse
 * does not touch it.
 */
package com.lorvavan.audio.bean;

import codec.DecoderHolder;

import com.zalvirix.immsgmodel.JoinChatRoomMsgContent;

import codec.StringDecoder;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomCardFollowUserInfo implements Serializable {

    private static final String TAG = RoomCardFollowUserInfo.class.getSimpleName();

    /**
     * The flag and both counts are kept as the raw strings returned by optString, not as numbers
     * or a boolean.
     */
    private   String hasMore;
    private  List<SimpleUserInfo> userInfoList;
    private String historyTotal;
    private  String total;
    private  List<JoinChatRoomMsgContent> joinChatRoomMsgContentList;

    public static RoomCardFollowUserInfo parse(JSONObject jsonObject) {
        // the key of the user array is stored XOR-masked
        byte[] keyBytes = {};
        byte[] mask = {9, -61};
        // XORs each byte in place with the mask, resetting j to 0 so the two-byte mask repeats
        // across a key of any length; the resulting bytes are then read as UTF-8.
        for (int i = 0, j = 0; i < keyBytes.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            keyBytes[i] ^= mask[j];
        }
        JSONArray recallUserArray = jsonObject.optJSONArray(new String(keyBytes, StandardCharsets.UTF_8));

        // A missing key, a non-array value or an empty array all give null instead of an object
        // with an empty list, so callers must null-check the result.
        if (recallUserArray == null || recallUserArray.length() <= 0) {
            return null;
        }

        int size = recallUserArray.length();

        RoomCardFollowUserInfo roomCardFollowUserInfo = new RoomCardFollowUserInfo();

        ArrayList<SimpleUserInfo> simpleUserInfoArrayList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // getJSONObject throws for an element that is not a JSON object, and only that element
            // is skipped; for example, [obj, 5, obj] yields a list of two users.
            try {
                JSONObject recallUserObj = recallUserArray.getJSONObject(i);
                SimpleUserInfo simpleUserInfo = SimpleUserInfo.parse(recallUserObj);
                if (simpleUserInfo != null) {
                    simpleUserInfoArrayList.add(simpleUserInfo);
                }
            } catch (JSONException e) {
                continue;
            }
        }
        roomCardFollowUserInfo.setUserInfoList(simpleUserInfoArrayList);

        StringDecoder decoder = DecoderHolder.decoder;
        // optString returns an empty string for an absent key, so these three fields are never
        // null after parse succeeds.
        String historyTotal = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
        String total = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
        String hasMore = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
        roomCardFollowUserInfo.setHistoryTotal(historyTotal);
        roomCardFollowUserInfo.setTotal(total);
        roomCardFollowUserInfo.setHasMore(hasMore);

        return roomCardFollowUserInfo;
    }


    public String getHasMore() {
        return hasMore;
    }

    public String getHistoryTotal() {
        return historyTotal;
    }

    public List<JoinChatRoomMsgContent> getJoinChatRoomMsgContentList() {
        return joinChatRoomMsgContentList;
    }

    public String getTotal() {
        return total;
    }

    public List<SimpleUserInfo> getUserInfoList() {
        return userInfoList;
    }

    public void setHasMore(String hasMore) {
        this.hasMore = hasMore;
    }

    public void setHistoryTotal(String historyTotal) {
        this.historyTotal = historyTotal;
    }

    public void setJoinChatRoomMsgContentList(List<JoinChatRoomMsgContent> joinChatRoomMsgContentList) {
        this.joinChatRoomMsgContentList = joinChatRoomMsgContentList;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setUserInfoList(List<SimpleUserInfo> userInfoList) {
        this.userInfoList = userInfoList;
    }
}
