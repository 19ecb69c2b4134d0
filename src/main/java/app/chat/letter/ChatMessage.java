package app.chat.letter;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import codec.DecoderHolder;

/**
 * One message of a letter (private) chat, with the cards, links and infos parsed from its extra texts. The parsed
 * parts are read from JSON objects under the app's hidden keys.
 */
public class ChatMessage implements Parcelable {

    public static final Parcelable.Creator<ChatMessage> CREATOR = new Parcelable.Creator<ChatMessage>() {
        @Override
        public ChatMessage createFromParcel(Parcel parcel) {
            return new ChatMessage(parcel);
        }

        @Override
        public ChatMessage[] newArray(int size) {
            return new ChatMessage[size];
        }
    };

    public int type;
    public int msgType;
    public int msgCode;
    public int msgVersion;
    public int version;
    public int taskVersion;
    public String kind;
    public int code;
    public String messageId = "";
    public String messageUid = "";
    public String sessionId = "";
    public String groupId = "";
    public String legionId = "";
    public String systemId = "";
    public String content = "";
    public String iconName = "";
    public String text = "";
    public String title = "";
    public String subtitle = "";
    public String extra = "";
    public String extraData = "";
    public String extraJson = "";
    public String extraText = "";
    public int extraType;
    public String location = "";
    public String path = "";
    public String linkUrl = "";
    public String linkDescription = "";
    public String senderId = "";
    public String senderUid = "";
    public String sender = "";
    public String receiverId = "";
    public String targetId = "";
    public String ownerId = "";
    public String userId = "";
    public String deviceId = "";
    public String sourceId = "";
    public String sourceName = "";
    public String nickname = "";
    public String displayName = "";
    public String portrait = "";
    public String portraitUrl = "";
    public String avatar = "";
    public String avatarUrl = "";
    public String senderAvatar = "";
    public String senderFrame = "";
    public int senderLevel;
    public int level;
    public int vipLevel;
    public int gender;
    public String grade = "";
    public String userTag = "";
    public String medalJson = "";
    public String bubbleJson = "";
    public String profileJson = "";
    public int role;
    public int status;
    public int sendState;
    public int sendStatus;
    public int failCode;
    public int showTime;
    public int marginBottom;
    public int heightValue;
    public int widthValue;
    public int length;
    public int maxRetry;
    public int retryCount;
    public long time;
    public long sendTime;
    public long receiveTime;
    public long remoteTime;
    public long localTime;
    public long updateTime;
    public long key;
    public String pushTitle = "";
    public String pushSubtitle = "";
    public boolean mentionAll;

    public List<String> mentionedUserIds = new ArrayList<>();
    public List<ChatCard> cards = new ArrayList<>();
    public List<ActionInfo> actions = new ArrayList<>();
    public ChatCard cardInfo;
    public ShareCard shareCard;
    public GiftCard giftCard;
    public InviteCard inviteCard;
    public JSONObject textExtra;
    public RoomInfo roomInfo;
    public ShareInfo shareInfo;
    public LinkInfo linkInfo;
    public ToolInfo toolInfo;
    public CodeInfo codeInfo;
    /** The listeners told when this message is sent; kept in memory only. */
    public transient ArrayList<app.analytics3.ChatMessageListener> listeners;

    public ChatMessage() {
    }

    protected ChatMessage(Parcel in) {
        this.type = in.readInt();
        this.msgType = in.readInt();
        this.msgCode = in.readInt();
        this.msgVersion = in.readInt();
        this.version = in.readInt();
        this.taskVersion = in.readInt();
        this.kind = in.readString();
        this.code = in.readInt();
        this.messageId = in.readString();
        this.messageUid = in.readString();
        this.sessionId = in.readString();
        this.groupId = in.readString();
        this.legionId = in.readString();
        this.systemId = in.readString();
        this.content = in.readString();
        this.iconName = in.readString();
        this.text = in.readString();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.extra = in.readString();
        this.extraData = in.readString();
        this.extraJson = in.readString();
        this.extraText = in.readString();
        this.extraType = in.readInt();
        this.location = in.readString();
        this.path = in.readString();
        this.linkUrl = in.readString();
        this.linkDescription = in.readString();
        this.senderId = in.readString();
        this.senderUid = in.readString();
        this.sender = in.readString();
        this.receiverId = in.readString();
        this.targetId = in.readString();
        this.ownerId = in.readString();
        this.userId = in.readString();
        this.deviceId = in.readString();
        this.sourceId = in.readString();
        this.sourceName = in.readString();
        this.nickname = in.readString();
        this.displayName = in.readString();
        this.portrait = in.readString();
        this.portraitUrl = in.readString();
        this.avatar = in.readString();
        this.avatarUrl = in.readString();
        this.senderAvatar = in.readString();
        this.senderFrame = in.readString();
        this.senderLevel = in.readInt();
        this.level = in.readInt();
        this.vipLevel = in.readInt();
        this.gender = in.readInt();
        this.grade = in.readString();
        this.userTag = in.readString();
        this.medalJson = in.readString();
        this.bubbleJson = in.readString();
        this.profileJson = in.readString();
        this.role = in.readInt();
        this.status = in.readInt();
        this.sendState = in.readInt();
        this.sendStatus = in.readInt();
        this.failCode = in.readInt();
        this.showTime = in.readInt();
        this.marginBottom = in.readInt();
        this.heightValue = in.readInt();
        this.widthValue = in.readInt();
        this.length = in.readInt();
        this.maxRetry = in.readInt();
        this.retryCount = in.readInt();
        this.time = in.readLong();
        this.sendTime = in.readLong();
        this.receiveTime = in.readLong();
        this.remoteTime = in.readLong();
        this.localTime = in.readLong();
        this.updateTime = in.readLong();
        this.key = in.readLong();
        this.pushTitle = in.readString();
        this.pushSubtitle = in.readString();
        this.mentionAll = in.readInt() != 0;
        in.readStringList(this.mentionedUserIds);
        this.textExtra = parseTextExtra(this.extraData);
        this.roomInfo = RoomInfo.parse(this.extra);
        this.shareInfo = ShareInfo.parse(this.extra);
        this.linkInfo = LinkInfo.parse(this.extra);
        this.toolInfo = ToolInfo.parse(this.extra);
        this.codeInfo = CodeInfo.parse(this.extraData);
    }

    /** A message is known by its sender and the time it was sent on the sender's clock. */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ChatMessage)) {
            return false;
        }
        ChatMessage message = (ChatMessage) other;
        return TextUtils.equals(this.senderId, message.senderId) && this.sendTime == message.sendTime;
    }

    @Override
    public int hashCode() {
        return (this.senderId + this.sendTime).hashCode();
    }

    @Override
    public String toString() {
        return "ChatMessage{type=" + type + ", messageId=" + messageId + ", senderId=" + senderId + ", targetId="
                + targetId + ", status=" + status + ", time=" + time + ", content=" + content + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.msgType);
        dest.writeInt(this.msgCode);
        dest.writeInt(this.msgVersion);
        dest.writeInt(this.version);
        dest.writeInt(this.taskVersion);
        dest.writeString(this.kind);
        dest.writeInt(this.code);
        dest.writeString(this.messageId);
        dest.writeString(this.messageUid);
        dest.writeString(this.sessionId);
        dest.writeString(this.groupId);
        dest.writeString(this.legionId);
        dest.writeString(this.systemId);
        dest.writeString(this.content);
        dest.writeString(this.iconName);
        dest.writeString(this.text);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.extra);
        dest.writeString(this.extraData);
        dest.writeString(this.extraJson);
        dest.writeString(this.extraText);
        dest.writeInt(this.extraType);
        dest.writeString(this.location);
        dest.writeString(this.path);
        dest.writeString(this.linkUrl);
        dest.writeString(this.linkDescription);
        dest.writeString(this.senderId);
        dest.writeString(this.senderUid);
        dest.writeString(this.sender);
        dest.writeString(this.receiverId);
        dest.writeString(this.targetId);
        dest.writeString(this.ownerId);
        dest.writeString(this.userId);
        dest.writeString(this.deviceId);
        dest.writeString(this.sourceId);
        dest.writeString(this.sourceName);
        dest.writeString(this.nickname);
        dest.writeString(this.displayName);
        dest.writeString(this.portrait);
        dest.writeString(this.portraitUrl);
        dest.writeString(this.avatar);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.senderAvatar);
        dest.writeString(this.senderFrame);
        dest.writeInt(this.senderLevel);
        dest.writeInt(this.level);
        dest.writeInt(this.vipLevel);
        dest.writeInt(this.gender);
        dest.writeString(this.grade);
        dest.writeString(this.userTag);
        dest.writeString(this.medalJson);
        dest.writeString(this.bubbleJson);
        dest.writeString(this.profileJson);
        dest.writeInt(this.role);
        dest.writeInt(this.status);
        dest.writeInt(this.sendState);
        dest.writeInt(this.sendStatus);
        dest.writeInt(this.failCode);
        dest.writeInt(this.showTime);
        dest.writeInt(this.marginBottom);
        dest.writeInt(this.heightValue);
        dest.writeInt(this.widthValue);
        dest.writeInt(this.length);
        dest.writeInt(this.maxRetry);
        dest.writeInt(this.retryCount);
        dest.writeLong(this.time);
        dest.writeLong(this.sendTime);
        dest.writeLong(this.receiveTime);
        dest.writeLong(this.remoteTime);
        dest.writeLong(this.localTime);
        dest.writeLong(this.updateTime);
        dest.writeLong(this.key);
        dest.writeString(this.pushTitle);
        dest.writeString(this.pushSubtitle);
        dest.writeInt(this.mentionAll ? 1 : 0);
        dest.writeStringList(this.mentionedUserIds);
    }

    static JSONObject toJson(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONObject parseTextExtra(String text) {
        return toJson(text);
    }

    /** The entries of a JSON array, each with its type code and text. */
    public static List<Entry> parseEntries(String text) {
        List<Entry> entries = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return entries;
        }
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    Entry entry = new Entry();
                    entry.typeCode = object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    entry.text = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    entries.add(entry);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entries;
    }

    public static class Entry {
        public int typeCode;
        public String text = "";
    }

    /** Marks a view with the message and the position it shows. */
    public static class MessageTag {
        public ChatMessage message;
        public int position;

        public MessageTag(ChatMessage message, int position) {
            this.message = message;
            this.position = position;
        }
    }

    public static class ActionInfo {
        public int code = -1;
        public String text = "";
        public String url = "";

        public static ActionInfo parse(JSONObject object) {
            if (object == null) {
                return null;
            }
            ActionInfo info = new ActionInfo();
            info.code = object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), -1);
            info.text = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            info.url = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            return info;
        }
    }

    public static class ChatCard {
        public int code;
        public int status;
        public String title = "";
        public String description = "";
        public String iconUrl = "";
        public String imageUrl = "";
        public String extra = "";
        public int width;
        public int height;
        public ActionInfo action;

        void read(JSONObject object) {
            this.code = object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            this.status = object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            this.title = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            this.description = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            this.iconUrl = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            this.imageUrl = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            this.extra = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            this.width = object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            this.height = object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            this.action = ActionInfo.parse(object.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{})));
        }
    }

    public static class ShareCard extends ChatCard {
    }

    public static class GiftCard extends ChatCard {
    }

    public static class InviteCard extends ChatCard {
        public List<String> users = new ArrayList<>();
    }

    public static class ExtraData {
        /** The text itself when it is a JSON object, else "". */
        public static String parse(String text) {
            JSONObject object = toJson(text);
            return object != null ? object.toString() : "";
        }
    }

    public static class RoomInfo {
        public String roomId = "";
        public String title = "";
        public String cover = "";

        public static RoomInfo parse(String text) {
            JSONObject object = toJson(text);
            if (object == null) {
                return null;
            }
            RoomInfo info = new RoomInfo();
            info.roomId = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            info.title = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            info.cover = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            return info;
        }
    }

    public static class ShareInfo {
        public String shareType = "";
        public String shareUrl = "";
        public String shareImage = "";
        public String shareSubtitle = "";
        public String shareDesc = "";
        public String animUrl = "";

        public static ShareInfo parse(String text) {
            JSONObject object = toJson(text);
            if (object == null) {
                return null;
            }
            ShareInfo info = new ShareInfo();
            info.shareType = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            info.shareUrl = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            info.shareImage = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            info.shareSubtitle = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            info.shareDesc = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            info.animUrl = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            return info;
        }
    }

    public static class LinkInfo {
        public int value;
        public String url = "";
        public String title = "";
        public String description = "";
        public String imageUrl = "";

        public static LinkInfo parse(String text) {
            JSONObject object = toJson(text);
            if (object == null) {
                return null;
            }
            LinkInfo info = new LinkInfo();
            info.value = object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            info.url = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            info.title = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            info.description = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            info.imageUrl = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            return info;
        }
    }

    public static class ToolInfo {
        public int value;
        public String url = "";
        public String toolIcon = "";
        public int width;
        public int height;

        public static ToolInfo parse(String text) {
            JSONObject object = toJson(text);
            if (object == null) {
                return null;
            }
            ToolInfo info = new ToolInfo();
            info.value = object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            info.url = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            info.toolIcon = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            info.width = object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            info.height = object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            return info;
        }
    }

    public static class CodeInfo {
        public int code;
        public String text = "";

        public static CodeInfo parse(String text) {
            JSONObject object = toJson(text);
            if (object == null) {
                return null;
            }
            CodeInfo info = new CodeInfo();
            info.code = object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            info.text = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            return info;
        }
    }
}
