package com.galvatix.video.chat.gift_v2;

import com.lorvavan.common.http.HttpMsg;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import app.sync.DeviceInfo;
import app.util5.EventCallback;
import codec.DecoderHolder;

/**
 * The request that sends a gift (from a room, a letter or a video call; a coin gift or one from the bag) to the
 * configured server (app.sync.DeviceInfo), whose path is hidden. The callback gets event 1 and the SendResult
 * parsed from the answer (its code and update time), or event 2 and the failure.
 */
public class SendGiftMessageV2 extends HttpMsg {

    public enum SendGiftScene {
        Room(1), Letter(2), VIDEO(3);

        private final int value;

        SendGiftScene(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum GiftType {
        CoinGift(1), BagGift(2);

        private final int value;

        GiftType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** The status codes of a sending: sent, not enough coins, not enough of the bag gift. */
    public enum GiftSendStatus {
        SUCCESS(0), INSUFFICIENT(1), BAG_GIFT_INSUFFICIENT(2);

        private final int code;

        GiftSendStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /** The result of a sending: its status code and what it left (the coin balance, or the bag gift's count). */
    public static class SendResult {
        public int code = GiftSendStatus.SUCCESS.getCode();
        public long remain;
    }

    /** The result of a gift request of the gift panel. */
    public static class Result extends SendResult {
    }

    public final String sender;
    public final String target;
    public final String roomId;
    public final String anchor;
    public final int count;
    public final int scene;
    public final int giftType;

    /** A gift of the sender to the targets (ids separated by commas) in the room of the anchor. */
    public SendGiftMessageV2(String sender, String target, String roomId, String anchor, int count, int scene,
            int giftType, EventCallback callback) {
        super(new ResultListener(callback));
        this.sender = sender;
        this.target = target;
        this.roomId = roomId;
        this.anchor = anchor;
        this.count = count;
        this.scene = scene;
        this.giftType = giftType;
        this.method = Method.POST;
        requestParams.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), String.valueOf(sender));
        requestParams.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), String.valueOf(target));
        requestParams.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), String.valueOf(roomId));
        requestParams.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), String.valueOf(anchor));
        requestParams.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), String.valueOf(count));
        requestParams.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), String.valueOf(scene));
        requestParams.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), String.valueOf(giftType));
    }

    /** A gift (by id) to the receiver in the room, from the current user. */
    public SendGiftMessageV2(String roomId, String giftId, String receiverId, int count, int scene, int giftType,
            EventCallback callback) {
        this("", receiverId, roomId, "", count, scene, giftType, callback);
        requestParams.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), String.valueOf(giftId));
    }

    @Override
    public String buildUrl() {
        return DeviceInfo.getServerUrl();
    }

    /** Parses the answer into a SendResult and hands it to the callback. */
    public static class ResultListener implements HttpMsg.HttpMsgListener {
        private final EventCallback callback;

        public ResultListener(EventCallback callback) {
            this.callback = callback;
        }

        public void onResponse(int responseCode, HashMap<String, String> headers, int length, String body,
                int requestCount) {
            if (callback == null) {
                return;
            }
            if (responseCode != 200 || body == null) {
                callback.onEvent(2, null);
                return;
            }
            try {
                JSONObject json = new JSONObject(body);
                SendResult result = new SendResult();
                result.code = json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), GiftSendStatus.SUCCESS.getCode());
                result.remain = json.optLong(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                callback.onEvent(1, result);
            } catch (JSONException e) {
                callback.onEvent(2, e);
            }
        }

        public void onError(Exception e) {
            if (callback != null) {
                callback.onEvent(2, e);
            }
        }
    }
}
