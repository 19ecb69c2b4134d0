/*
 * Converts between the session user, TaskInfo records and message models. createMessage builds an
 * outgoing MessageSession from the current session and a TaskInfo. convertToItem turns a stored
 * MessageInfo into a ChatMessage, and createItem builds a ChatMessage for a message the user is
 * sending. computeTimeoutFlag decides whether a time gap is long enough to show a time label.
 * cacheSender fills the id-to-TaskInfo map that convertToItem later reads to find avatar and
 * profile data for a message's sender.
 */
package app.analytics3;

import app.ad.Profile;
import app.cache4.CacheDatabase;
import app.cache4.RecordDatabase;
import app.chat.letter.ChatMessage;
import codec.StringDecoder;
import app.crypto.UiUtils;
import app.dispatch3.MessageInfo;
import app.dispatch3.ServiceBridge;
import app.dispatch3.TaskInfo;
import app.link2.MessageSession;
import app.session4.RoomBean;
import app.session4.SessionManager;
import app.text.CommonHelper;
import com.lorvavan.letter.message.rong.RongMessageJson;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;

public class MessageFactory {
    /**
     * Reads the current session from SessionManager, so a session must exist before this is
     * called. If bit 1048576 is set in length, no message is built and an IllegalArgumentException
     * is thrown instead.
     */
    public static MessageSession createMessage(int length, TaskInfo info) throws IllegalArgumentException {
        RoomBean session = SessionManager.instance.getSession();
        // Example: length 5 has bit 1048576 clear, so a message is built with marginBottom 5;
        // length 1048581 has the bit set and goes to the throw.
        if ((length & 1048576) == 0) {
            MessageSession createMessage = new MessageSession();
            createMessage.marginBottom = length;
            RongMessageJson.fillTip(createMessage);
            long currentTimeMillis = System.currentTimeMillis();
            createMessage.url = session.userId;
            createMessage.title = info.taskId;
            createMessage.timestamp = currentTimeMillis;
            // The key is the creation time in milliseconds turned into a string, so two messages
            // created in the same millisecond get the same key.
            createMessage.key = CommonHelper.appendLongString(new StringBuilder(), currentTimeMillis, "");
            createMessage.content = session.avatarUrl;
            createMessage.path = session.name2;
            createMessage.subtitle = session.location;
            createMessage.widthValue = session.roomType;
            createMessage.heightValue = info.statusCode;
            createMessage.retryCount = 1;
            createMessage.maxRetry = 1;
            createMessage.sessionId = info.json;
            createMessage.appId = info.parentPath;
            createMessage.deviceId = info.checksum;
            return createMessage;
        }
        // Builds the exception message by XOR-ing each byte of data with the two key bytes in turn
        // (byte 0 with k0, byte 1 with k1, byte 2 with k0 again) and then decoding the bytes as
        // UTF-8.
        byte[] data = {};
        byte k0 = -101;
        byte k1 = -26;
        byte[] secondByte = {k0, (byte) k1};
        int dataSize = data.length;
        int i = secondByte.length;
        int i2 = 0;
        int i4 = 0;
        while (i2 < dataSize) {
            int i5 = i4 >= i ? 0 : i4;
            data[i2] = (byte) (data[i2] ^ secondByte[i5]);
            i2++;
            i4 = i5 + 1;
        }
        throw new IllegalArgumentException(new String(data, StandardCharsets.UTF_8));
    }

    /**
     * Returns null when messageInfo is null. The direction value decides which side is the session
     * user. With direction 2 the sender is messageInfo.sid and the receiver is the session user.
     * With direction 1 the session user is the sender and taskInfo.taskId is the receiver. Any
     * other direction leaves both ids unset.
     */
    public static ChatMessage convertToItem(MessageInfo messageInfo, TaskInfo taskInfo, Map<String, TaskInfo> map, RoomBean session) {
        ChatMessage chatMessage = null;
        if (messageInfo != null) {
            chatMessage = new ChatMessage();
            if (messageInfo.direction == 2) {
                // Types 63, 64, 67 and 69 still get role 0 even when they arrive with direction 2.
                // Every other direction-2 type gets role 1.
                if (messageInfo.type == 63 || messageInfo.type == 64 || messageInfo.type == 67 || messageInfo.type == 69) {
                    chatMessage.role = 0;
                } else {
                    chatMessage.role = 1;
                }
                chatMessage.receiverId = session.userId;
                chatMessage.senderId = messageInfo.sid;
                chatMessage.location = taskInfo.filePath;
                chatMessage.extraType = taskInfo.localPort;
            } else if (messageInfo.direction == 1) {
                chatMessage.role = 0;
                chatMessage.receiverId = taskInfo.taskId;
                chatMessage.senderId = session.userId;
                chatMessage.location = session.location;
            }
            // The avatar and profile JSON come from the map that cacheSender fills, looked up by
            // senderId. If the sender is missing from the map, they stay unset.
            if (map != null) {
                TaskInfo taskInfo2 = map.get(chatMessage.senderId);
                if (taskInfo2 != null) {
                    chatMessage.avatarUrl = taskInfo2.fileUrl;
                    chatMessage.extraJson = taskInfo2.checksum;
                    chatMessage.taskVersion = taskInfo.version;
                }
            }
            chatMessage.type = messageInfo.type;
            chatMessage.messageId = messageInfo.messageId;
            chatMessage.extraData = messageInfo.extraData;
            chatMessage.extra = messageInfo.extra1;
            // Types 2 and 13 are parsed from extraData, while types 4, 5, 39, 6 and 7 are parsed
            // from extra. Any other type keeps only the raw strings.
            if (chatMessage.type == 2) {
                chatMessage.textExtra = ChatMessage.parseTextExtra(chatMessage.extraData);
            } else if (chatMessage.type == 5 || chatMessage.type == 39) {
                chatMessage.roomInfo = ChatMessage.RoomInfo.parse(chatMessage.extra);
            } else if (chatMessage.type == 4) {
                chatMessage.shareInfo = ChatMessage.ShareInfo.parse(chatMessage.extra);
            } else if (chatMessage.type == 6) {
                chatMessage.linkInfo = ChatMessage.LinkInfo.parse(chatMessage.extra);
            } else if (chatMessage.type == 7) {
                chatMessage.toolInfo = ChatMessage.ToolInfo.parse(chatMessage.extra);
            } else if (chatMessage.type == 13) {
                chatMessage.codeInfo = ChatMessage.CodeInfo.parse(chatMessage.extraData);
            }
            chatMessage.time = messageInfo.time;
            chatMessage.sendTime = messageInfo.extraTime;
            chatMessage.content = messageInfo.content;
            chatMessage.status = messageInfo.flag;
            chatMessage.showTime = messageInfo.extraCode;
            chatMessage.msgVersion = messageInfo.miniVersion;
            chatMessage.version = messageInfo.version;
        }
        return chatMessage;
    }

    /**
     * Builds the local copy of a message the session user is sending to taskInfo.taskId. Both time
     * fields take the same timestamp j, and obj must be a String or the cast throws
     * ClassCastException.
     */
    public static ChatMessage createItem(Object obj, String str, int i, long j, TaskInfo taskInfo, RoomBean session, int i2, String str2) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.receiverId = taskInfo.taskId;
        chatMessage.senderId = session.userId;
        chatMessage.sendTime = j;
        chatMessage.time = j;
        chatMessage.extraType = session.roomType;
        chatMessage.kind = session.kind;
        chatMessage.location = session.location;
        chatMessage.role = 0;
        chatMessage.status = 263;
        // The showTime flag depends on how long it has been since the last recorded time for str2,
        // read from the store that i2 selects.
        chatMessage.showTime = computeTimeoutFlag(i2, str2, j);
        chatMessage.content = (String) obj;
        // Types 24 and 53 keep their payload in extraData, and every other type keeps it in extra,
        // which matches the fields convertToItem reads for those types.
        if (i == 24 || i == 53) {
            chatMessage.extraData = str;
        } else {
            chatMessage.extra = str;
        }
        chatMessage.type = i;
        chatMessage.avatarUrl = session.avatarUrl;
        chatMessage.extraJson = Profile.toJson(session.profile);
        chatMessage.taskVersion = taskInfo.version;
        return chatMessage;
    }

    /**
     * Returns 1 when more than 900000 ms (15 minutes) have passed since the last time stored under
     * key, and 0 otherwise. Source 2 reads that time from CacheDatabase, source 1 reads it from
     * RecordDatabase, and any other source uses 0. Example: source 0 with now = 1000000 gives
     * elapsed 1000000, which is over 900000, so the result is 1.
     */
    public static int computeTimeoutFlag(int source, String key, long now) {
        long lastTime;

        if (source == 2) {
            Objects.requireNonNull(ServiceBridge.getInstance());
            lastTime = CacheDatabase.getInstance().lookupId(key);
        } else if (source == 1) {
            Objects.requireNonNull(ServiceBridge.getInstance());
            RecordDatabase recordDb = RecordDatabase.getInstance();
            long[] result = recordDb.getTimestamps(key);
            // When the first element is not 1, the second element is written back into the cache
            // under key before it is used.
            if (result[0] != 1) {
                recordDb.cacheTimestamp(key, result[1]);
            }
            lastTime = result[1];
        } else {
            lastTime = 0;
        }

        long elapsed = now - lastTime;

        byte[] data = {};

        StringDecoder decoder = UiUtils.secondaryDecoder;
        decoder.decodeBytes(data, new byte[] {});
        decoder.decodeBytes(new byte[] {}, new byte[] {});
        decoder.decodeBytes(new byte[] {}, new byte[] {});
        decoder.decodeBytes(new byte[] {}, new byte[] {});

        return elapsed > 900000 ? 1 : 0;
    }

    public static void cacheSender(Map<String, TaskInfo> map, TaskInfo taskInfo) {
        RoomBean session = SessionManager.instance.getSession();
        // Both values are mapped to 0 or 1 and combined with a bitwise AND, so the method returns
        // early if either the session or taskInfo is null.
        if (((session != null ? 1 : 0) & (taskInfo != null ? 1 : 0)) == 0) {
            return;
        }
        TaskInfo sessionInfo = TaskInfo.fromRecord(session);
        // Only file types 1 and -5 add entries. Both the session user and the task are then
        // stored, keyed by their ids, so convertToItem can resolve either side as sender.
        if (taskInfo.fileType == 1 || taskInfo.fileType == -5) {
            map.put(session.userId, sessionInfo);
            map.put(taskInfo.taskId, taskInfo);
        }
    }
}
