/*
 * Bridges one open private chat to the IM layer in both directions. Outgoing packets are turned
 * into IM message contents and sent through the shared LetterNotifier. Incoming IM events are
 * dropped unless they belong to the open conversation, and the rest are posted as runnables to the
 * main Handler. dispatch picks the path by packet type: type 1 text first goes through an
 * asynchronous content-word check, while types 5, 14 and 20 go straight to sendMessage. The send
 * path and its per-send result callback share the callback, listener and counter fields.
 * currentUser must be set before sending, since fromPacket and sendMessage read it without a null
 * check.
 */
package app.chat.letter;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import app.analytics3.ChatCallback;
import app.analytics3.ChatLoader;
import app.analytics3.ChatMessageListener;
import app.analytics3.ChatCallbackAdapter;
import app.analytics3.LetterNotifier;
import app.analytics3.MessageSendCallback;
import app.bridge.ChatActionRunnable;
import app.bridge.DispatchRunnable2;
import app.bridge.DispatchRunnable3;
import app.bridge.DispatchTask;
import app.bridge.MultiActionRunnable;
import app.dispatch3.MessageItem;
import app.dispatch3.TaskInfo;
import app.imageload2.Metrics;
import app.link2.BaseMessage;
import app.link2.MessageSession;
import app.request6.MessageRequest2;
import app.resource.ResourceHelper;
import app.session4.RoomBean;
import app.session4.SessionManager;
import app.stats4.StatsRecord;
import app.text.CommonHelper;
import app.text.ConvertHelper;
import util.AppUtils;
import com.live.imutil.IMManager;
import com.zalvirix.immsgmodel.RoomInviteGameMessage;
import com.lorvavan.letter.message.rong.ChatFollowMsg;
import com.lorvavan.letter.message.rong.CrushMediaMessage;
import com.lorvavan.letter.message.rong.LetterSysMsgContent;
import com.lorvavan.letter.message.rong.LetterTxtMsgContent;
import com.lorvavan.letter.message.rong.MsgScene;
import com.lorvavan.letter.message.rong.RongMessageJson;
import com.lorvavan.letter.message.rong.audio.RoomInviteMessage;
import com.lorvavan.letter.message.rong.audio.RoomKickOutMessage;
import com.lorvavan.letter.message.rong.audio.UserBlockMessage;
import com.lorvavan.live.R;
import com.lorvavan.shortvideo.presenter.UploadVideoInfo;
import com.lorvavan.videochat.msg.MatchTaskScheduleMsg;
import com.lorvavan.videochat.msg.VideoChatCallSuccessMsg;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.VoiceMessage;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LetterMessageHandler implements ChatMessageListener {

    /**
     * Built once when the class loads, by XOR-decoding the byte table with the two-byte key.
     */
    public static String tag = decode(new byte[]{113, -76, 73, -91, 88, -93, 126, -71, 92, -91}, new byte[]{61, -47});

    /**
     * onFailed reports this IM error code unchanged, while rejectErrorCode is reported as 258.
     */
    public static int timeoutErrorCode = 22406;
    public static int rejectErrorCode = 405;

    public interface MessageCallback {

    }

    public interface SendStateListener {

    }

    public interface DisconnectCallback {
        /** 100004: the IM connection refused the send. */
        void onDisconnected();

        /** 100005: the send was refused until the user pays. */
        void onRechargeRequired();
    }

    /**
     * Every incoming event that passes its filter runs as a runnable posted here, on this
     * handler's thread rather than the IM callback thread.
     */
    public Handler mainHandler;

    /**
     * Every use casts this to ChatAdapter, so anything assigned must be a ChatAdapter or a
     * ClassCastException follows. While it is null, UI reports are skipped and the incoming
     * filters reject every event except a system message's badge.
     */
    public MessageCallback callback;

    /**
     * Told of a refused connection in onFailed (reported as 100004) and of a recharge demand in
     * onChecked (100005).
     */
    public DisconnectCallback disconnectListener;

    public SendStateListener eventListener;

    /**
     * Incoming messages pass only if their title equals this value. It is read once in the
     * constructor and does not follow later session changes.
     */
    public String localUid;

    /**
     * Follow and system messages are acted on only when their sender id equals this value.
     */
    public String peerUid;

    public boolean sendEnabled = true;

    /**
     * Supplies the receiver-side fields (taskId, statusCode, content, sequence and more) that
     * fromPacket and the local sent copy take in place of the packet's own values.
     */
    public TaskInfo currentUser;

    public int lastStatus = -1;
    /**
     * successCount grows in onSent and failCount in onFailed, including for failures that have a
     * null error code.
     */
    public int successCount = 0;
    public int failCount = 0;
    /**
     * imageCount and fileCount grow at the end of sendMessage for types 1048581 and 1048577,
     * whether or not the send later succeeds.
     */
    public int imageCount;
    public int fileCount;
    /**
     * Reported with event 16 on each successful send.
     */
    public int logId;
    /** Where the chat was opened from (the page's from type). */
    public int fromType;

    /**
     * localUid is captured here from the session once, so the handler must be created after the
     * session exists.
     */
    public LetterMessageHandler(Handler handler) {
        localUid = SessionManager.instance.getSessionId();
        mainHandler = handler;
    }

    /** XOR-decodes the bytes with the repeating key and returns them as UTF-8 text. */
    private static String decode(byte[] data, byte[] key) {
        // The bytes are XORed in place, so the array passed in is changed; every caller passes a
        // fresh literal. keyIndex wraps to 0 once it reaches the key length, so with a two-byte
        // key, index 0 uses key[0], index 1 uses key[1] and index 2 uses key[0] again.
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        // UTF-8 is fixed, so the result does not depend on the platform's default charset.
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }

    /**
     * Reports only String payloads, so a null or non-String obj is skipped without any report. The
     * event code 2 is fixed, and mediaType comes from the caller. Throws NullPointerException if
     * handler is null.
     */
    public static void logText(LetterMessageHandler handler, Object obj, int mediaType) {
        Objects.requireNonNull(handler);
        if (obj instanceof String) {
            String text = (String) obj;
            RoomBean session = SessionManager.instance.getSession();
            int roomType = 0;
            int userType = 0;
            // Room type and user type are taken only when both the session and currentUser exist;
            // if either is missing, both stay 0.
            if (session != null && handler.currentUser != null) {
                roomType = session.roomType;
                userType = handler.currentUser.fileType;
            }
            Metrics.reportMessage(2, mediaType, handler.localUid, roomType,
                    handler.peerUid, userType, text);
        }
    }

    /**
     * True only when both strings are non-null and non-empty, since TextUtils.isEmpty treats null
     * and "" alike.
     */
    public static boolean areNonEmpty(String first, String uid) {
        return !(TextUtils.isEmpty(first) || TextUtils.isEmpty(uid));
    }

    /**
     * Maps stored session fields onto a packet under new names: marginBottom becomes type, title
     * becomes receiverId, url becomes senderId and receiver becomes extra. A null session gives a
     * null result.
     */
    public static ChatMessage toPacket(MessageSession session) {
        ChatMessage message = null;
        if (session != null) {
            message = new ChatMessage();
            message.type = session.marginBottom;
            message.sourceId = session.sourceId;
            message.subtitle = session.subtitle;
            message.receiverId = session.title;
            message.heightValue = session.heightValue;
            // Long.parseLong throws NumberFormatException when key is null or is not a decimal
            // long.
            message.key = Long.parseLong(session.key);
            message.senderId = session.url;
            message.widthValue = session.widthValue;
            // Types 63, 64, 67 and 69 show on the own side (role 0); every other type as received (1).
            message.role = (session.marginBottom == 63 ||
                    session.marginBottom == 64
                    || session.marginBottom == 67
                    || session.marginBottom == 69) ? 0 : 1;
            message.maxRetry = session.maxRetry;
            message.retryCount = session.retryCount;
            message.extra = session.receiver;
            message.sender = session.sender;
            message.content = session.content;
            message.sendTime = session.timestamp;
            // Only type 39 parses the extra JSON into extraData; every other type leaves it unset.
            if (session.marginBottom == 39) {
                message.extraData = ChatMessage.ExtraData.parse(session.receiver);
            }
            message.sessionId = session.sessionId;
            message.deviceId = session.deviceId;
        }
        return message;
    }

    /**
     * Mostly the inverse of toPacket, except that title and heightValue come from taskInfo rather
     * than the packet. The key is derived from sendTime, and retryCount and maxRetry both start at
     * 1. A null taskInfo throws.
     */
    public static MessageSession fromPacket(ChatMessage packet, TaskInfo taskInfo) {
        MessageSession session = new MessageSession();
        session.url = packet.senderId;
        session.title = taskInfo.taskId;
        session.timestamp = packet.sendTime;
        session.key = CommonHelper.appendLongString(new StringBuilder(), packet.sendTime, "");
        session.marginBottom = packet.type;
        session.sourceId = packet.sourceId;
        session.content = packet.content;
        session.path = packet.path;
        session.subtitle = packet.subtitle;
        session.widthValue = packet.widthValue;
        session.heightValue = taskInfo.statusCode;
        session.retryCount = 1;
        session.maxRetry = 1;
        session.sender = packet.sender;
        session.receiver = packet.extra;
        session.sessionId = packet.sessionId;
        session.deviceId = packet.deviceId;
        return session;
    }

    /**
     * A null packet is ignored, as are types not listed. Types 5, 14 and 20 send with statEnabled
     * true, so the ChatAdapter report at the end of sendMessage is skipped for them. Type 24 only
     * reads the room extra from sender and sends nothing.
     */
    public void dispatch(ChatMessage packet) {
        if (packet == null) {
            return;
        }

        switch (packet.type) {
            case 1:
                // The original time is kept before sendTime is overwritten with the current time,
                // so EventForwarder receives both the old timestamp and the packet carrying the
                // new one.
                long savedMessageTimestamp = packet.sendTime;
                packet.sendTime = System.currentTimeMillis();
                MessageRequest2 request2 = new MessageRequest2(packet.senderId, packet.receiverId, packet.sourceId, MsgScene.IM.getScene());
                request2.timestamp = packet.sendTime;
                LetterNotifier.getInstance().checkContentWords(request2, new EventForwarder(this, savedMessageTimestamp, packet));
                break;
            case 5:
            case 14:
            case 20:
                MessageSession session = fromPacket(packet, currentUser);
                sendMessage(session, true);
                break;
            case 24: {
                fromPacket(packet, currentUser);
                RongMessageJson.RoomExtra status = RongMessageJson.getRoomExtraMessage(packet.sender);
                RongMessageJson.RoomExtra.RoomExtraDetail extraDetail = status.detail;
                String s = extraDetail.title;
                int l = extraDetail.level;
            }
            break;
            default:
                break;
        }
    }

    public void sendMessage(BaseMessage packet, boolean statEnabled) {
        LetterNotifier notifier = LetterNotifier.getInstance();
        TaskInfo user = currentUser;
        // One callback object is made per send and closes over packet, so every result it reports
        // refers to this packet.
        IMManager.UploadCallback uploadCallback = new IMManager.UploadCallback() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFailed(Message message, RongIMClient.ErrorCode code) {
                decode(new byte[]{-56, -7, -53, -86, -120, -67, -107, -67}, new byte[]{-6, -49});
                // 261 is the fallback for any code not matched. For example, 405 becomes 258,
                // 22406 stays 22406, a sensitive-word block becomes 281 and a refused connection
                // becomes 100004.
                int newCode = 261;
                if (code != null) {
                    if (timeoutErrorCode == code.getValue()) {
                        newCode = code.getValue();
                    } else if (rejectErrorCode == code.getValue()) {
                        newCode = 258;
                    } else if (RongIMClient.ErrorCode.RC_MSG_BLOCKED_SENSITIVE_WORD.getValue() == code.getValue()) {
                        newCode = 281;
                    } else if (RongIMClient.ErrorCode.RC_CONN_REFUSED.getValue() == code.getValue()) {
                        newCode = 100004;
                        if (disconnectListener != null) {
                            disconnectListener.onDisconnected();
                        }
                    }
                    // With a null error code the adapter is not told, but failCount still grows.
                    if (callback != null) {
                        ((ChatAdapter) callback).onMessageProgress(newCode, packet, -1);
                    }
                }
                failCount += 1;
            }

            @Override
            public void onSent(Message message) {
                decode(new byte[]{53, 48, 53, 117, 114, 101, 98, 117, 116}, new byte[]{7, 6});
                if (callback != null) {
                    ((ChatAdapter) callback).onMessageProgress(262, packet, -1);
                }
                successCount += 1;
                Metrics.reportEvent(16, logId);
                int mediaType = 0;
                // Types 5 and 14 log as media type 3 and type 20 as 2; every other type logs as 0.
                if (packet.marginBottom == 5 || packet.marginBottom == 14) {
                    mediaType = 3;
                } else if (packet.marginBottom == 20) {
                    mediaType = 2;
                }
                logText(LetterMessageHandler.this, packet.receiver, mediaType);
            }

            @Override
            public void onChecked(StatsRecord record) {
                // A missing record counts as success.
                if (record == null) {
                    onSent(null);
                    return;
                }
                // A zero total with a positive limit already reached is reported as 100006 and the
                // send stops there. For example, limit 5 and count 5 stops, while limit 0 falls
                // through to onSent.
                if (record.total == 0) {
                    if (record.limit > 0 && record.limit <= record.count) {
                        if (!TextUtils.isEmpty(record.rawJson)) {
                            final JSONObject obj;
                            try {
                                // An empty receiver starts a fresh object; otherwise the existing
                                // receiver JSON is kept and extended. A JSONException leaves
                                // receiver as it was, but 100006 is still reported.
                                if (TextUtils.isEmpty(packet.receiver)) {
                                    obj = new JSONObject();
                                } else {
                                    obj = new JSONObject(packet.receiver);
                                }
                                JSONObject object = new JSONObject(record.rawJson);
                                String s = decode(new byte[]{59, -41, 50, -37, 46, -40, 63}, new byte[]{75, -74});
                                String s1 = decode(new byte[]{4, 77, 13, 65, 17, 66, 0}, new byte[]{116, 44});
                                // optJSONObject gives null when the field is absent, and
                                // org.json's put with a null value removes the key instead of
                                // storing it.
                                obj.put(s, object.optJSONObject(s1));
                                packet.receiver = obj.toString();
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                        if (callback != null) {
                            ((ChatAdapter) callback).onMessageProgress(100006, packet, -1);
                        }
                        return;
                    }
                } else if (record.flags == 100005) {
                    if (!TextUtils.isEmpty(record.rawJson)) {
                        final JSONObject obj;
                        try {
                            if (TextUtils.isEmpty(packet.receiver)) {
                                obj = new JSONObject();
                            } else {
                                obj = new JSONObject(packet.receiver);
                            }
                            String s = decode(new byte[]{86, -7, 95, -11, 67, -10, 82}, new byte[]{38, -104});
                            obj.put(s, record.rawJson);
                            packet.receiver = obj.toString();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                    if (callback != null) {
                        ((ChatAdapter) callback).onMessageProgress(100005, packet, -1);
                    }
                    if (disconnectListener != null) {
                        disconnectListener.onRechargeRequired();
                    }
                    return;
                }
                // Every other record, including a zero total whose limit has not been reached, is
                // treated as success.
                onSent(null);
            }
        };
        // Throws if the notifier singleton is null.
        Objects.requireNonNull(notifier);
        if (packet != null) {
            packet.status = 0;
            // Swap between the two paired state values
            int state = packet.heightValue;
            // For example, 50001 becomes 50003 and 50003 becomes 50001; any other value is left
            // unchanged.
            if (state == 50001) {
                packet.heightValue = 50003;
            } else if (state == 50003) {
                packet.heightValue = 50001;
            }
            int type = packet.marginBottom;
            MessageContent content;
            // Types 1, 2 and 14 go as text content carrying the whole session. The cast requires
            // packet to be a MessageSession, or a ClassCastException follows.
            if (type == 1 || type == 2 || type == 14) {
                LetterTxtMsgContent textContent = new LetterTxtMsgContent();
                content = textContent;
                textContent.setLetterMsg((MessageSession) packet);
            } else if (type == 5 || type == 1048581) {
                String receiver = packet.receiver;
                String imageUri;
                // An empty receiver or unparsable JSON yields an empty URI string, and optString
                // also gives "" when the key is missing.
                if (!TextUtils.isEmpty(receiver)) {
                    try {
                        JSONObject object = new JSONObject(receiver);
                        imageUri = object.optString(decode(new byte[]{102, -46, 89, -40, 64, -46, 97, -59, 93}, new byte[]{52, -73}));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        imageUri = "";
                    }
                } else {
                    imageUri = "";
                }
                // Type 1048581 uses the library ImageMessage, with the same URI for both arguments
                // and the session JSON as its extra. Type 5 instead uses CrushMediaMessage with
                // mImType 1 and only the URI's path.
                if (packet.marginBottom == 1048581) {
                    ImageMessage imageMessage = ImageMessage.obtain(Uri.parse(imageUri), Uri.parse(imageUri));
                    content = imageMessage;
                    imageMessage.setExtra(RongMessageJson.formatToSessionMessage(packet));
                } else {
                    CrushMediaMessage mediaMessage = new CrushMediaMessage();
                    mediaMessage.mImType = 1;
                    mediaMessage.mLocalPath = Uri.parse(imageUri).getPath();
                    content = mediaMessage;
                }
            } else if (type == 20 || type == 1048596) {
                String receiver = packet.receiver;
                RongMessageJson.StatusInfo audioInfo;
                if (!TextUtils.isEmpty(receiver)) {
                    audioInfo = RongMessageJson.getStatusInfo(receiver);
                } else {
                    audioInfo = null;
                }
                if (audioInfo != null) {
                    if (packet.marginBottom == 1048596) {
                        VoiceMessage voiceMessage = VoiceMessage.obtain(Uri.parse(audioInfo.label), audioInfo.count);
                        content = voiceMessage;
                        voiceMessage.setExtra(RongMessageJson.formatToSessionMessage(packet));
                    } else {
                        CrushMediaMessage mediaMessage = new CrushMediaMessage();
                        mediaMessage.mImType = 2;
                        mediaMessage.mLocalPath = Uri.parse(audioInfo.label).getPath();
                        content = mediaMessage;
                    }
                } else {
                    // Debug builds throw when the audio info is missing. Other builds continue
                    // with null content, so the IM send is skipped but the local copy and listener
                    // steps below still run.
                    if (AppUtils.isDebug) {
                        throw new IllegalArgumentException(decode(new byte[]{115, 123, 108, 119, 96, 52, 104, 113, 118, 103,
                                100, 115, 96, 52, 96, 108, 113, 102, 100, 37, 37, 125, 118, 52, 107, 97, 105, 120},
                                new byte[]{5, 20}));
                    }
                    content = null;
                }
            } else {
                // Any other type gets no content, so only the local record and listener
                // notifications happen.
                content = null;
            }
            // This stores a reference to the notifier's own list, so the per-session loop below
            // walks the same list as notifier.sendListeners.
            packet.receivers = notifier.sendListeners;
            MessageSession session = (MessageSession) packet;
            // Local copy stored as sent by the current user
            MessageSession copy = session.clone();
            copy.title = user.taskId;
            copy.content = user.content;
            copy.path = CommonHelper.appendLongString(new StringBuilder(), user.sequence, "");
            copy.subtitle = user.subtitle;
            copy.widthValue = user.widthValue;
            copy.heightValue = user.statusCode;
            copy.doneFlag = 1;
            ((ChatCallback) ChatLoader.getInstance().payload).onAck(new MessageItem(copy, 1, 1, 263));
            List<MessageSendCallback> sessionListeners = session.receivers;
            if (sessionListeners != null && sessionListeners.size() != 0) {
                // Locking the list guards this loop against changes made by code that synchronizes
                // on the same list.
                synchronized (session.receivers) {
                    for (MessageSendCallback listener : session.receivers) {
                        listener.onSendResult(copy, 263);
                    }
                }
            }
            if (content != null) {
                Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                String targetId = packet.title;
                StringBuilder builder = new StringBuilder().append(packet.content);
                // The push text is the packet content, then a decoded separator, then sourceId.
                String pushContent = builder.append(decode(new byte[]{-64}, new byte[]{-6, -117}))
                        .append(packet.sourceId).toString();
                packet.pushTitle = ResourceHelper.getInstance().getString(R.string.boq);
                packet.pushSubtitle = packet.subtitle;
                // Text longer than 90 characters keeps its first 91 characters plus a decoded
                // suffix. For example, 120 characters become 91 characters plus the suffix.
                if (!TextUtils.isEmpty(pushContent) && pushContent.length() > 90) {
                    StringBuilder shortened = new StringBuilder().append(pushContent.substring(0, 91));
                    pushContent = shortened.append(decode(new byte[]{-117, 113, -117}, new byte[]{-91, 95})).toString();
                }
                String pushData = RongMessageJson.formatToSessionMessage(packet);
                // mentionAll wins over the id list. A null or empty list adds no mention info at
                // all.
                if (packet.mentionAll) {
                    content.setMentionedInfo(new MentionedInfo(MentionedInfo.MentionedType.ALL, null, null));
                } else {
                    List<String> mentioned = packet.mentionedUserIds;
                    if (mentioned != null && mentioned.size() != 0) {
                        content.setMentionedInfo(new MentionedInfo(MentionedInfo.MentionedType.PART,
                                packet.mentionedUserIds, null));
                    }
                }
                // Each notifier listener is told 265 before the send is handed to the IM client.
                synchronized (notifier.sendListeners) {
                    for (MessageSendCallback listener : notifier.sendListeners) {
                        listener.onPlayResult(packet, 265, 0);
                    }
                }
                // The packet is stored in pendingSends under packet.buildKey() before any send or
                // upload begins.
                notifier.pendingSends.put(packet.buildKey(), packet);
                if (packet.marginBottom == 14) {
                    UploadVideoInfo videoInfo = RongMessageJson.getVideoMessage(packet.receiver);
                    if (videoInfo != null) {
                        // Upload the video first unless it already has a finished remote copy
                        if (TextUtils.isEmpty(videoInfo.videoUrl) || videoInfo.status != 1) {
                            videoInfo.upload(new ChatCallbackAdapter(notifier, packet, videoInfo, conversationType,
                                    targetId, content, pushContent, pushData, uploadCallback));
                        } else {
                            notifier.sendRongMessage(conversationType, targetId, content, pushContent, pushData,
                                    packet, uploadCallback);
                        }
                    } else if (AppUtils.isDebug) {
                        throw new IllegalArgumentException(decode(new byte[]{79, -66, 93, -99, 74, -72, 87, -124, 77,
                                -91, 25, -71, 76, -69, 85}, new byte[]{57, -41}));
                    }
                } else {
                    notifier.sendRongMessage(conversationType, targetId, content, pushContent, pushData,
                            packet, uploadCallback);
                }
            }
        }

        // dispatch always passes true, so this report runs only for direct callers that pass
        // false.
        if (callback != null && !statEnabled) {
            ((ChatAdapter) callback).sendMessage(packet.sourceId, packet.receiver, packet.marginBottom,
                    packet.timestamp);
        }

        // Counted once the send has been handed off, whatever its later outcome.
        if (packet.marginBottom == 1048581) {
            imageCount += 1;
        } else if (packet.marginBottom == 1048577) {
            fileCount += 1;
        }
    }

    @Override
    public void onUserJoined(TaskInfo taskInfo, MessageRequest2 request) {
        // Acts only when the request's title equals the open conversation id; the runnable is
        // posted with action 0.
        if (areNonEmpty(request.title, taskInfo.taskId) && callback != null
                && TextUtils.equals(request.title, ((ChatAdapter) callback).getConversationId())) {
            mainHandler.post(new MultiActionRunnable(this, request, taskInfo, 0));
        }
    }

    @Override
    public void onMessageReceived(MessageSession session) {
        // The message must be addressed to localUid and come from the open conversation. priority
        // is set to 1 only for messages that pass this filter, after the runnable is posted.
        if (areNonEmpty(session.title, session.url) && callback != null
                && TextUtils.equals(session.title, localUid)
                && TextUtils.equals(session.url, ((ChatAdapter) callback).getConversationId())) {
            mainHandler.post(new DispatchTask(this, session, 1));
            session.priority = 1;
        }
    }

    @Override
    public void onUserUpdated(TaskInfo taskInfo, MessageRequest2 request) {
        // Uses the same filter as onUserJoined but posts a different runnable.
        if (areNonEmpty(request.title, taskInfo.taskId) && callback != null
                && TextUtils.equals(request.title, ((ChatAdapter) callback).getConversationId())) {
            mainHandler.post(new DispatchRunnable3(this, request, taskInfo, 0));
        }
    }

    @Override
    public void onFollowMessage(ChatFollowMsg followMsg) {
        // Null messages and those without a sender id are dropped. Only the current peer's follow
        // is posted, and it is then marked read (state 1).
        if (followMsg == null || TextUtils.isEmpty(followMsg.getsUid())) {
            return;
        }
        if (callback != null
                && TextUtils.equals(followMsg.getsUid(), peerUid)) {
            mainHandler.post(new DispatchRunnable2(this, followMsg, 0));
            followMsg.setReadState(1);
        }
    }

    @Override
    public void onSystemMessage(LetterSysMsgContent sysMsgContent) {
        // Without a callback, nothing here runs, not even the badge step below.
        if (TextUtils.isEmpty(sysMsgContent.sid) || callback == null)
            return;
        // Only the peer's own system message is posted and gets status 1.
        if (TextUtils.equals(sysMsgContent.sid, peerUid)) {
            mainHandler.post(new androidx.constraintlayout.motion.widget.a_2(this, sysMsgContent, 2));
            sysMsgContent.status = 1;
        }
        // The badge step runs whether or not the sender matched peerUid. It reads the first
        // element of the extra array, and optInt gives 0 when the field is absent.
        String extra = sysMsgContent.extra;
        if (TextUtils.isEmpty(extra))
            return;
        try {
            JSONArray array = new JSONArray(extra);
            if (array.length() > 0) {
                JSONObject object = array.optJSONObject(0);
                if (object != null) {
                    String jsonKey = decode(new byte[]{46, 47, 38, 57, 23, 46, 49, 42, 45}, new byte[]{72, 90});
                    int badge = object.optInt(jsonKey);
                    mainHandler.post(new ChatActionRunnable(this, badge, 0));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Block, kick-out, invite, match-schedule and call-success events are received but take no
     * action here.
     */
    @Override
    public void onUserBlocked(UserBlockMessage userBlockMessage) {

    }

    @Override
    public void onRoomKickOut(RoomKickOutMessage obtain) {

    }

    @Override
    public void onGameInvite(RoomInviteGameMessage obtain) {

    }

    @Override
    public void onRoomInvite(RoomInviteMessage roomInviteMessage) {

    }

    @Override
    public void onMatchTaskSchedule(MatchTaskScheduleMsg msg) {

    }

    @Override
    public void onVideoChatCallSuccess(VideoChatCallSuccessMsg msg) {

    }

}
