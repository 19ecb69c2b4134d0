/*
 * Receives IM messages through a listener registered with IMManager and routes them. Private,
 * group and system conversations go to ChatLoader's callback. Room messages are checked against
 * the current room id and then posted to MessageBus according to their content type. getInstance
 * creates the shared instance and registers its listener; imListener filters by IM type and
 * conversation type before calling messageHandler.matches, which does the routing. Join messages
 * are marked as the current user's own or not before posting, and messages outside the current
 * room, or arriving with no logged-in uid, are only logged or dropped.
 */
package app.chat.ui;

import android.text.TextUtils;

import app.chat4.ImSessionBase;
import app.log.FileLogger;
import app.analytics3.ChatCallback;
import app.analytics3.ChatLoader;
import app.session4.SessionManager;

import codec.DecoderHolder;

import com.im.imcore.IMCore;
import com.galvatix.video.chat.msgcontent.ChatMsgContent;
import com.galvatix.video.chat.msgcontent.LeaveChatroomMsgContent;
import com.live.imutil.IMManager;
import com.zalvirix.immsgmodel.BaseLayerMsgContent;
import com.zalvirix.immsgmodel.GiftMsgContent;
import com.zalvirix.immsgmodel.JoinChatRoomMsgContent;
import com.zalvirix.immsgmodel.VideoGiftMsgContent;
import com.zalvirix.immsgmodel.VideoJoinChatRoomMsgContent;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import app.route.MessageFilter;

import event.ChatMsgEvent;
import event.RoomJoinEvent;

import codec.StringDecoder;

import bus.MessageBus;

/**
 * IM 消息分发器。
 */
public class ImMessageDispatcher {

    public static int counter = 0;
    /**
     * Counts room messages that passed the current-room check; AtomicInteger keeps each increment
     * atomic across callback threads.
     */
    public static AtomicInteger receivedCount = new AtomicInteger(0);
    public static ImMessageDispatcher instance;

    static {
        // XOR-decoded string
        byte[] encoded = {};
        byte[] key = {-88, 97};
        int length = encoded.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(encoded, charset);
    }

    /**
     * 获得 ImMessageDispatcher 单例并注册 IM 消息侦听,Singleton
     * @return ImMessageDispatcher
     */
    public static ImMessageDispatcher getInstance() {

        // The instance is created lazily on the first call, but imListener is added to IMManager
        // on every call, not only the first.
        if (instance == null) {
            instance = new ImMessageDispatcher();
        }
        IMManager.getInstance().addListener(instance.imListener);
        return instance;
    }

    // IM 消息侦听
    public IMManager.MessageListener imListener = new IMManager.MessageListener() {
        @Override

        public void onMessage(IMManager.IMType type, Message message) {
            // A null type or message is ignored.
            if (type == null || message == null) {
                return;
            }
            // Only CMIM messages, or messages of any IM type whose conversation is not a chat
            // room, reach the filter, so chat-room messages from other IM types stop here.
            if (type == IMManager.IMType.CMIM || message.conversationType != Conversation.ConversationType.CHATROOM) {
                messageHandler.matches(message, 0);
            }
        }
    };

    public MessageFilter messageHandler = new MessageFilter() {

        @Override

        public boolean matches(final Message message, int left) {
            StringDecoder decoder = DecoderHolder.decoder;
            // 日志文本（结果未使用）
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
            message.toString();
            decoder.decode(new byte[]{}, new byte[]{});
            // message.content must be non-null, since toString is called on it here before any
            // null check.
            message.content.toString();

            // With no logged-in uid every message is dropped; matches still returns true, as it
            // does on every path.
            String currentUid = SessionManager.instance.getSession().uid;
            if (TextUtils.isEmpty(currentUid)) return true;

            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
            message.content.toString();
            MessageContent c = message.content;
            if (c != null && !(c instanceof JoinChatRoomMsgContent)) {
                boolean isLeave = c instanceof LeaveChatroomMsgContent;
            }
            Conversation.ConversationType conversationType = message.conversationType;
            // 单聊、群聊和系统消息交给 ChatLoader 的回调处理
            if (conversationType == Conversation.ConversationType.PRIVATE ||
                    conversationType == Conversation.ConversationType.GROUP ||
                    conversationType == Conversation.ConversationType.SYSTEM) {
                // Logs the message, its o field, its conversation type and its content class
                // before handing it on.
                FileLogger.logTagged(decoder.decode(new byte[]{}, new byte[]{}), message.toString() + decoder.decode(new byte[]{}, new byte[]{}) + message.o + decoder.decode(new byte[]{}, new byte[]{}) + message.conversationType + decoder.decode(new byte[]{}, new byte[]{}) + String.valueOf(message.content.getClass()));
                // ChatLoader's payload must be a ChatCallback, or this cast throws.
                ChatCallback listener = (ChatCallback) ChatLoader.getInstance().payload;
                listener.onMessageReceived(message);
                return true;
            }

            // 直播间房间的消息
            String targetId = message.n;
            // The current room id; a message belongs to the room only when its n equals this value
            // exactly and neither is empty.
            String sessionIdFlat = ImSessionBase.statusText;

            // 不是当前房间的消息只记录日志
            if (TextUtils.isEmpty(targetId) || TextUtils.isEmpty(sessionIdFlat)
                    || !targetId.equals(sessionIdFlat)) {
                // Both ids and the o field go to the file log and to IMCore's log, and then the
                // message is dropped.
                String log = decoder.decode(new byte[]{}, new byte[]{}) + message.n + decoder.decode(new byte[]{}, new byte[]{}) + sessionIdFlat + decoder.decode(new byte[]{}, new byte[]{}) + message.o;
                FileLogger.logTagged("kewl-LogNoTag", log);
                IMCore.writeLogContent(true, decoder.decode(new byte[]{}, new byte[]{}) + log);
                return true;
            }
            // Incremented only after the room check passes, before the content type is looked at.
            receivedCount.getAndIncrement();

            // Content types are tested in this order and the first match wins, so a class that
            // passes two checks is handled by the earlier branch.
            MessageContent content = message.content;
            if (content instanceof TextMessage) {
                decoder.decode(new byte[]{}, new byte[]{});
                ((TextMessage) content).getContent();
                decoder.decode(new byte[]{}, new byte[]{});
                ((TextMessage) content).getExtra();
                decoder.decode(new byte[]{}, new byte[]{});
                // A TextMessage is converted and posted bare, not wrapped in ChatMsgEvent the way
                // native ChatMsgContent is below; a null conversion is not posted.
                ChatMsgContent msgContent = ChatMsgContent.createChatMsgFromTextMessage((TextMessage) content);
                if (msgContent != null) {
                    MessageBus.getInstance().post(msgContent);
                }
            } else if (content instanceof ChatMsgContent) {
                decoder.decode(new byte[]{}, new byte[]{});
                ChatMsgContent msgContent = (ChatMsgContent) message.content;
                // The event carries the room id n together with the content.
                ChatMsgEvent event = new ChatMsgEvent(message.n, msgContent);
                MessageBus.getInstance().post(event);
            } else if (content instanceof JoinChatRoomMsgContent) {
                JoinChatRoomMsgContent msgContent = (JoinChatRoomMsgContent) content;
                decoder.decode(new byte[]{}, new byte[]{});
                msgContent.getNickName();
                // The join counts as the current user's own only if q is non-empty, equals a fixed
                // decoded value, and the content uid equals currentUid. Every other case sets mine
                // to false, so the flag is always written.
                if (!TextUtils.isEmpty(message.q) && message.q.equals(decoder.decode(new byte[]{}, new byte[]{})) &&
                        TextUtils.equals(currentUid, msgContent.getUid())) {
                    decoder.decode(new byte[]{}, new byte[]{});
                    msgContent.setMine(true);
                } else {
                    msgContent.setMine(false);
                }
                RoomJoinEvent event = new RoomJoinEvent(message.n, msgContent);
                MessageBus.getInstance().post(event);
            } else if (content instanceof VideoJoinChatRoomMsgContent) {
                VideoJoinChatRoomMsgContent msgContent = (VideoJoinChatRoomMsgContent) content;
                decoder.decode(new byte[]{}, new byte[]{});
                msgContent.getName();
                // This follows the same rule as the join branch above, using the video join
                // content's uid.
                if (!TextUtils.isEmpty(message.q) && message.q.equals(decoder.decode(new byte[]{}, new byte[]{})) &&
                        TextUtils.equals(currentUid, msgContent.getUid())) {
                    decoder.decode(new byte[]{}, new byte[]{});
                    msgContent.setMine(true);
                } else {
                    msgContent.setMine(false);
                }
                RoomJoinEvent event = new RoomJoinEvent(message.n, msgContent);
                MessageBus.getInstance().post(event);
            } else if (content instanceof GiftMsgContent) {
                GiftMsgContent msgContent = (GiftMsgContent) content;
                // Gift messages with an empty q are dropped; others are posted unchanged.
                if (!TextUtils.isEmpty(message.q)) {
                    MessageBus.getInstance().post(msgContent);
                }
            } else if (content instanceof VideoGiftMsgContent) {
                VideoGiftMsgContent msgContent = (VideoGiftMsgContent) content;
                if (!TextUtils.isEmpty(message.q)) {
                    MessageBus.getInstance().post(msgContent);
                }
            } else if (content instanceof BaseLayerMsgContent) {
                // Only the wrapped target object is posted, and nothing is posted when it is null.
                Object targetObject = ((BaseLayerMsgContent) content).getTargetObject();
                if (targetObject != null) {
                    MessageBus.getInstance().post(targetObject);
                }
            } else {
                // Any other content is posted as it is.
                MessageBus.getInstance().post(message.content);
            }
            return true;
        }
    };
}
