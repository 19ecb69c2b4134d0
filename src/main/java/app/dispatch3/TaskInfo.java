package app.dispatch3;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.net.request.BubbleStyle;
import app.room.emotion.EmotionPresenter;
import app.session4.RoomBean;
import codec.DecoderHolder;

/**
 * One record of the chat and transfer caches: a message task, a conversation or a peer's profile, stored in the
 * cache databases and passed between screens as a Parcelable.
 */
public class TaskInfo implements Parcelable, Cloneable {

    public static final String TAG = "TaskInfo";
    public static final String LOOKUP_KEY = DecoderHolder.decode(new byte[]{}, new byte[]{});

    public static final Parcelable.Creator<TaskInfo> CREATOR = new Parcelable.Creator<TaskInfo>() {
        @Override
        public TaskInfo createFromParcel(Parcel parcel) {
            return new TaskInfo(parcel);
        }

        @Override
        public TaskInfo[] newArray(int size) {
            return new TaskInfo[size];
        }
    };

    public String taskId = "";
    public String targetId = "";
    public int type;
    public int fileType;
    public String fileUrl = "";
    public String filePath = "";
    public String fileName = "";
    public long fileSize;
    public int statusCode;
    public int port;
    public int localPort;
    public int serverPort;
    public long createdTime;
    public long updatedTime;
    public String checksum = "";
    public int speedLimit;
    public String remark = "";
    public String parentPath = "";
    public String json = "";
    public int doneCount;
    public String uid = "";
    public int errorCode;
    public int flags;
    public int sortOrder;
    public String extra = "";
    public int version;
    public int chunkCount;
    public int chunkIndex;
    public int chunkSize;
    public long transferredBytes;
    public int level;
    public String portrait = "";
    public long time;
    public String lastMessage = "";
    public int lastMessageType;
    public String content = "";
    public int count;
    public int gender;
    public String nickname = "";
    public String extra1 = "";
    public String sid = "";
    public String sourceId = "";
    public String sourceName = "";
    public String text = "";
    public String bubbleJson = "";
    public int vipLevel;
    public String medalJson = "";
    public int relation;
    public int chatBackground;
    public String name = "";
    public long expireTime;
    public String extraData = "";
    public int state;
    public long extraTime;
    public int direction;
    public int extraCode;
    public int miniVersion;
    public int startMode;
    public String avatar = "";
    public String headFrame = "";
    public String userId = "";
    public boolean isDirectory;
    public String hostUid = "";
    public String hostAvatar = "";
    public String path = "";
    public String url = "";
    public int code;
    public int chatMode;
    public String userTag = "";
    public int hasReceived;
    public int hasSent;
    public int grade;
    public String signature = "";
    public String extraInfo = "";
    public int followState;
    public boolean recordForbidden;
    public int selfAllowed;
    public int peerAllowed;
    public int extraState;
    public boolean restricted;
    public int autoCardLimit;
    public long sequence;
    public String subtitle = "";
    public int widthValue;
    public String senderId = "";
    public String receiverId = "";
    public int senderType;
    public int receiverType;
    public int messageType;
    public String channel = "";
    public String sourcePage = "";
    public String entrance = "";
    public String traceId = "";
    public int scene;
    public int priority;
    public int shareFlag;
    public String country = "";
    public int age;
    public int fromType;
    public String productId = "";
    public String label = "";
    public String mediaData = "";
    public int typeCode;
    public int taskType;
    public String title = "";
    public String id = "";
    public int status;
    public int failCount;
    public boolean isSecure;
    public String peerId = "";
    public String lastContent = "";
    public String lastStatusJson = "";
    public String category = "";
    public String roomId = "";
    public String avatarUrl = "";

    /** The presenter that started this task, kept in memory only. */
    public transient EmotionPresenter outer;

    public TaskInfo() {
    }

    protected TaskInfo(Parcel in) {
        this.taskId = in.readString();
        this.targetId = in.readString();
        this.type = in.readInt();
        this.fileType = in.readInt();
        this.fileUrl = in.readString();
        this.filePath = in.readString();
        this.fileName = in.readString();
        this.fileSize = in.readLong();
        this.statusCode = in.readInt();
        this.port = in.readInt();
        this.localPort = in.readInt();
        this.serverPort = in.readInt();
        this.createdTime = in.readLong();
        this.updatedTime = in.readLong();
        this.checksum = in.readString();
        this.speedLimit = in.readInt();
        this.remark = in.readString();
        this.parentPath = in.readString();
        this.json = in.readString();
        this.doneCount = in.readInt();
        this.uid = in.readString();
        this.errorCode = in.readInt();
        this.flags = in.readInt();
        this.sortOrder = in.readInt();
        this.extra = in.readString();
        this.version = in.readInt();
        this.chunkCount = in.readInt();
        this.chunkIndex = in.readInt();
        this.chunkSize = in.readInt();
        this.transferredBytes = in.readLong();
        this.level = in.readInt();
        this.portrait = in.readString();
        this.time = in.readLong();
        this.lastMessage = in.readString();
        this.lastMessageType = in.readInt();
        this.content = in.readString();
        this.count = in.readInt();
        this.gender = in.readInt();
        this.nickname = in.readString();
        this.extra1 = in.readString();
        this.sid = in.readString();
        this.sourceId = in.readString();
        this.sourceName = in.readString();
        this.text = in.readString();
        this.bubbleJson = in.readString();
        this.vipLevel = in.readInt();
        this.medalJson = in.readString();
        this.relation = in.readInt();
        this.chatBackground = in.readInt();
        this.name = in.readString();
        this.expireTime = in.readLong();
        this.extraData = in.readString();
        this.state = in.readInt();
        this.extraTime = in.readLong();
        this.direction = in.readInt();
        this.extraCode = in.readInt();
        this.miniVersion = in.readInt();
        this.startMode = in.readInt();
        this.avatar = in.readString();
        this.userId = in.readString();
        this.isDirectory = in.readInt() != 0;
        this.hostUid = in.readString();
        this.hostAvatar = in.readString();
        this.path = in.readString();
        this.url = in.readString();
        this.code = in.readInt();
        this.chatMode = in.readInt();
        this.userTag = in.readString();
        this.hasReceived = in.readInt();
        this.hasSent = in.readInt();
        this.grade = in.readInt();
        this.signature = in.readString();
        this.extraInfo = in.readString();
        this.followState = in.readInt();
        this.recordForbidden = in.readInt() != 0;
        this.selfAllowed = in.readInt();
        this.peerAllowed = in.readInt();
        this.extraState = in.readInt();
        this.restricted = in.readInt() != 0;
        this.autoCardLimit = in.readInt();
        this.sequence = in.readLong();
        this.subtitle = in.readString();
        this.widthValue = in.readInt();
        this.senderId = in.readString();
        this.receiverId = in.readString();
        this.senderType = in.readInt();
        this.receiverType = in.readInt();
        this.messageType = in.readInt();
        this.channel = in.readString();
        this.sourcePage = in.readString();
        this.entrance = in.readString();
        this.traceId = in.readString();
        this.scene = in.readInt();
        this.priority = in.readInt();
        this.shareFlag = in.readInt();
        this.country = in.readString();
        this.age = in.readInt();
        this.fromType = in.readInt();
        this.productId = in.readString();
        this.label = in.readString();
        this.mediaData = in.readString();
        this.typeCode = in.readInt();
        this.taskType = in.readInt();
        this.title = in.readString();
        this.id = in.readString();
        this.status = in.readInt();
        this.failCount = in.readInt();
        this.isSecure = in.readInt() != 0;
        this.peerId = in.readString();
        this.lastContent = in.readString();
        this.lastStatusJson = in.readString();
        this.category = in.readString();
        this.roomId = in.readString();
        this.avatarUrl = in.readString();
    }

    /** The peer record of a user: its ids, ports, paths and bubble style. */
    public static TaskInfo fromRecord(RoomBean roomBean) {
        if (roomBean == null) {
            return null;
        }
        TaskInfo task = new TaskInfo();
        task.taskId = roomBean.taskId;
        task.statusCode = roomBean.pageSize;
        task.filePath = roomBean.filePath;
        task.serverPort = roomBean.serverPort;
        task.fileUrl = roomBean.fileUrl;
        task.localPort = roomBean.localPort;
        task.port = Integer.parseInt(roomBean.portValue);
        task.isDirectory = roomBean.isDirectory();
        task.parentPath = roomBean.parentPath;
        task.checksum = RoomBean.toGiftJson(roomBean);
        if (!TextUtils.isEmpty(roomBean.errorCodeValue)) {
            try {
                task.errorCode = Integer.parseInt(roomBean.errorCodeValue);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return task;
            }
        }
        task.json = BubbleStyle.getJSONStr(roomBean.getTheme());
        return task;
    }

    public static TaskInfo from(RoomBean roomBean) {
        return fromRecord(roomBean);
    }

    public String getJson() {
        return this.json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    @Override
    public TaskInfo clone() {
        try {
            return (TaskInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.taskId);
        dest.writeString(this.targetId);
        dest.writeInt(this.type);
        dest.writeInt(this.fileType);
        dest.writeString(this.fileUrl);
        dest.writeString(this.filePath);
        dest.writeString(this.fileName);
        dest.writeLong(this.fileSize);
        dest.writeInt(this.statusCode);
        dest.writeInt(this.port);
        dest.writeInt(this.localPort);
        dest.writeInt(this.serverPort);
        dest.writeLong(this.createdTime);
        dest.writeLong(this.updatedTime);
        dest.writeString(this.checksum);
        dest.writeInt(this.speedLimit);
        dest.writeString(this.remark);
        dest.writeString(this.parentPath);
        dest.writeString(this.json);
        dest.writeInt(this.doneCount);
        dest.writeString(this.uid);
        dest.writeInt(this.errorCode);
        dest.writeInt(this.flags);
        dest.writeInt(this.sortOrder);
        dest.writeString(this.extra);
        dest.writeInt(this.version);
        dest.writeInt(this.chunkCount);
        dest.writeInt(this.chunkIndex);
        dest.writeInt(this.chunkSize);
        dest.writeLong(this.transferredBytes);
        dest.writeInt(this.level);
        dest.writeString(this.portrait);
        dest.writeLong(this.time);
        dest.writeString(this.lastMessage);
        dest.writeInt(this.lastMessageType);
        dest.writeString(this.content);
        dest.writeInt(this.count);
        dest.writeInt(this.gender);
        dest.writeString(this.nickname);
        dest.writeString(this.extra1);
        dest.writeString(this.sid);
        dest.writeString(this.sourceId);
        dest.writeString(this.sourceName);
        dest.writeString(this.text);
        dest.writeString(this.bubbleJson);
        dest.writeInt(this.vipLevel);
        dest.writeString(this.medalJson);
        dest.writeInt(this.relation);
        dest.writeInt(this.chatBackground);
        dest.writeString(this.name);
        dest.writeLong(this.expireTime);
        dest.writeString(this.extraData);
        dest.writeInt(this.state);
        dest.writeLong(this.extraTime);
        dest.writeInt(this.direction);
        dest.writeInt(this.extraCode);
        dest.writeInt(this.miniVersion);
        dest.writeInt(this.startMode);
        dest.writeString(this.avatar);
        dest.writeString(this.userId);
        dest.writeInt(this.isDirectory ? 1 : 0);
        dest.writeString(this.hostUid);
        dest.writeString(this.hostAvatar);
        dest.writeString(this.path);
        dest.writeString(this.url);
        dest.writeInt(this.code);
        dest.writeInt(this.chatMode);
        dest.writeString(this.userTag);
        dest.writeInt(this.hasReceived);
        dest.writeInt(this.hasSent);
        dest.writeInt(this.grade);
        dest.writeString(this.signature);
        dest.writeString(this.extraInfo);
        dest.writeInt(this.followState);
        dest.writeInt(this.recordForbidden ? 1 : 0);
        dest.writeInt(this.selfAllowed);
        dest.writeInt(this.peerAllowed);
        dest.writeInt(this.extraState);
        dest.writeInt(this.restricted ? 1 : 0);
        dest.writeInt(this.autoCardLimit);
        dest.writeLong(this.sequence);
        dest.writeString(this.subtitle);
        dest.writeInt(this.widthValue);
        dest.writeString(this.senderId);
        dest.writeString(this.receiverId);
        dest.writeInt(this.senderType);
        dest.writeInt(this.receiverType);
        dest.writeInt(this.messageType);
        dest.writeString(this.channel);
        dest.writeString(this.sourcePage);
        dest.writeString(this.entrance);
        dest.writeString(this.traceId);
        dest.writeInt(this.scene);
        dest.writeInt(this.priority);
        dest.writeInt(this.shareFlag);
        dest.writeString(this.country);
        dest.writeInt(this.age);
        dest.writeInt(this.fromType);
        dest.writeString(this.productId);
        dest.writeString(this.label);
        dest.writeString(this.mediaData);
        dest.writeInt(this.typeCode);
        dest.writeInt(this.taskType);
        dest.writeString(this.title);
        dest.writeString(this.id);
        dest.writeInt(this.status);
        dest.writeInt(this.failCount);
        dest.writeInt(this.isSecure ? 1 : 0);
        dest.writeString(this.peerId);
        dest.writeString(this.lastContent);
        dest.writeString(this.lastStatusJson);
        dest.writeString(this.category);
        dest.writeString(this.roomId);
        dest.writeString(this.avatarUrl);
    }

    @Override
    public String toString() {
        return "TaskInfo{" + "taskId=" + taskId + ", " + "targetId=" + targetId + ", " + "type=" + type + ", " + "fileType=" + fileType + ", " + "fileUrl=" + fileUrl + ", " + "filePath=" + filePath + ", " + "fileName=" + fileName + ", " + "fileSize=" + fileSize + ", " + "statusCode=" + statusCode + ", " + "port=" + port + ", " + "localPort=" + localPort + ", " + "serverPort=" + serverPort + "}";
    }
}
