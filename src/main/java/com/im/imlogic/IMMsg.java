package com.im.imlogic;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;

import codec.DecoderHolder;

/**
 * One IM message as the engine carries it: private (to a user), group, chat room or event, or a request to the
 * HTTP gateway. The sub type tells the content: 0..3 private text/image/audio/video, 5..8 the same in a group.
 */
public class IMMsg {

    public static final int CMD_PRIVATE = 10;
    public static final int CMD_GROUP = 11;
    public static final int CMD_CHATROOM = 20;
    public static final int CMD_EVENT = 30;
    public static final int CMD_SYSTEM = 40;
    /** The command of a message sent to the HTTP gateway. */
    public static final int CMD_HTTP = 60;

    public enum LVIM_MESSAGE_SEND_STATE {
        LVIM_MESSAGE_SENDING(0), LVIM_MESSAGE_SEND_SUCCESS(1), LVIM_MESSAGE_SEND_FAILED(2), LVIM_MESSAGE_READED_ACK(3);

        public final int value;

        LVIM_MESSAGE_SEND_STATE(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private static final AtomicLong localSequence = new AtomicLong();

    public int cmdType;
    public int subType;
    public String msgType;
    public String cmsgid;
    public String smsgid;
    public long sequence;
    public long stime;
    public long ctime = System.currentTimeMillis();
    public long dbid;
    public int origin;
    public int requestID;
    public String fromID;
    public String toID;
    public String nickName;
    public byte[] msgContent;
    public byte[] pushTitle;
    public byte[] extend1;
    public byte[] extend2;
    public byte[] extend3;
    public byte[] extend4;
    public byte[] extend5;
    public byte[] extend6;
    public byte[] extend8;
    public byte[] extend9;
    public String tempLocalPath;
    public String hpath;
    public String responseContent;
    public int httpResponseCode;
    public LVIM_MESSAGE_SEND_STATE send_state = LVIM_MESSAGE_SEND_STATE.LVIM_MESSAGE_SENDING;

    /** A message id unique on this device: the time and a running number. */
    public static String generateLocalMsgID() {
        return System.currentTimeMillis() + "" + localSequence.incrementAndGet();
    }

    public static IMMsg buildPrivateMessage(String cmsgid, int subType, String fromID, String toID, String nickName, String pushTitle,
                                            String extend, byte[] content, String deviceToken, String objType) {
        IMMsg msg = build(CMD_PRIVATE, cmsgid, subType, fromID, toID, content);
        msg.nickName = nickName;
        msg.setPushTitle(pushTitle);
        msg.extend1 = bytes(extend);
        msg.extend3 = bytes(deviceToken);
        msg.msgType = objType;
        return msg;
    }

    public static IMMsg buildGroupMessage(String cmsgid, int subType, String fromID, String nickName, String groupID, String pushTitle,
                                          String extend, byte[] content) {
        IMMsg msg = build(CMD_GROUP, cmsgid, subType, fromID, groupID, content);
        msg.nickName = nickName;
        msg.setPushTitle(pushTitle);
        msg.extend1 = bytes(extend);
        return msg;
    }

    public static IMMsg buildChatRoomMessage(String cmsgid, String roomID, String content, String customKV) {
        IMMsg msg = build(CMD_CHATROOM, cmsgid, 0, null, roomID, bytes(content));
        msg.extend1 = bytes(customKV);
        return msg;
    }

    private static IMMsg build(int cmdType, String cmsgid, int subType, String fromID, String toID, byte[] content) {
        IMMsg msg = new IMMsg();
        msg.cmdType = cmdType;
        msg.cmsgid = cmsgid;
        msg.subType = subType;
        msg.fromID = fromID;
        msg.toID = toID;
        msg.msgContent = content;
        return msg;
    }

    /** A message the server hands back in a session query, read from the JSON under the app's hidden keys. */
    public static IMMsg fromJsonObject(JSONObject json) {
        IMMsg msg = new IMMsg();
        msg.cmdType = json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
        msg.subType = json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
        msg.msgType = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}), null);
        msg.cmsgid = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}), null);
        msg.smsgid = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}), null);
        msg.sequence = json.optLong(DecoderHolder.decode(new byte[]{}, new byte[]{}));
        msg.stime = json.optLong(DecoderHolder.decode(new byte[]{}, new byte[]{}));
        msg.ctime = json.optLong(DecoderHolder.decode(new byte[]{}, new byte[]{}), msg.stime);
        msg.fromID = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}), null);
        msg.toID = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}), null);
        msg.msgContent = bytes(json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}), null));
        return msg;
    }

    public void setPushTitle(String title) {
        pushTitle = bytes(title);
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgContent() {
        return msgContent != null ? new String(msgContent, StandardCharsets.UTF_8) : null;
    }

    public boolean invalid() {
        return cmdType == 0 || msgContent == null;
    }

    public boolean isPrivateMessage() {
        return cmdType == CMD_PRIVATE;
    }

    public boolean isGroupMessage() {
        return cmdType == CMD_GROUP;
    }

    public boolean isChatroomMessage() {
        return cmdType == CMD_CHATROOM;
    }

    public boolean isEventMessage() {
        return cmdType == CMD_EVENT;
    }

    public boolean isSystemMessage() {
        return cmdType == CMD_SYSTEM;
    }

    public boolean isGatewayMessage() {
        return cmdType == CMD_HTTP;
    }

    public boolean isTextContent() {
        return subType % 5 == 0;
    }

    public boolean isImageContent() {
        return subType % 5 == 1;
    }

    public boolean isAudioContent() {
        return subType % 5 == 2;
    }

    public boolean isVideoContent() {
        return subType % 5 == 3;
    }

    public boolean isValidPrivateMessage() {
        return isPrivateMessage() && !isEmpty(fromID) && !isEmpty(toID) && msgContent != null;
    }

    public boolean isValidGroupMessage() {
        return isGroupMessage() && !isEmpty(fromID) && !isEmpty(toID) && msgContent != null;
    }

    public boolean isValidChatroomMessage() {
        return isChatroomMessage() && !isEmpty(toID) && msgContent != null;
    }

    public boolean isValidEventMessage() {
        return isEventMessage() && !isEmpty(toID);
    }

    private static byte[] bytes(String s) {
        return s != null ? s.getBytes(StandardCharsets.UTF_8) : null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
