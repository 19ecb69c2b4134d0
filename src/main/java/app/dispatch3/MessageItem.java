/*
 * Bundles a MessageInfo, a TaskInfo, an origin code and an optional extra Parcelable into one item
 * that can cross Parcels. Each non-Parcel constructor first fills info from its source: a request
 * plus a task, system letter content, or a message session. It then copies or derives the task
 * fields, reusing info values so that time, type and peer id match in both halves. origin is 2
 * only for system-letter items, and task.fileType ends up equal to origin in every field
 * constructor.
 */
package app.dispatch3;

import android.os.Parcel;
import android.os.Parcelable;

import app.context.AppGlobals;
import app.crypto.ErrorReporter;
import app.exec.ThreadPools;
import app.link2.BaseMessage;
import app.link2.MessageSession;
import app.request6.MessageRequest2;
import app.stats4.StatsRecord;
import app.text.UiHelper;
import app.util.crypto.StringDecoderHolder;
import codec.StringDecoder;
import com.lorvavan.letter.message.rong.LetterSysMsgContent;
import com.lorvavan.letter.message.rong.RongMessageJson;

import java.util.Objects;

public class MessageItem implements Parcelable {
    public static final Parcelable.Creator<MessageItem> CREATOR = new Parcelable.Creator<MessageItem>() {
        @Override
        public MessageItem createFromParcel(Parcel parcel) {
            return new MessageItem(parcel);
        }

        @Override
        public MessageItem[] newArray(int size) {
            return new MessageItem[size];
        }
    };

    /**
     * These defaults keep info and task non-null for the field constructors; the Parcel
     * constructor replaces them with what readParcelable returns.
     */
    public MessageInfo info = new MessageInfo();
    public TaskInfo task = new TaskInfo();
    public int origin;
    public Parcelable extra = null;

    /**
     * Reads origin, task, info and extra in the same order writeToParcel writes them, each nested
     * object with its own class loader. Any exception is caught and logged rather than thrown, so
     * the item comes back holding whatever fields were read before the failure.
     */
    public MessageItem(Parcel parcel) {
        try {
            this.origin = parcel.readInt();
            this.task = parcel.readParcelable(TaskInfo.class.getClassLoader());
            this.info = parcel.readParcelable(MessageInfo.class.getClassLoader());
            this.extra = parcel.readParcelable(BaseMessage.class.getClassLoader());
        } catch (Exception e) {
            // The log text includes the exception message plus task and info as far as they were
            // read, with empty text for a null half.
            final StringBuilder builder = UiHelper.printAndNewBuilder(e);
            StringDecoder decoder = StringDecoderHolder.decoder;
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append(e.getMessage());
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append(this.task != null ? this.task.toString() : "");
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append(this.info != null ? this.info.toString() : "");
            ErrorReporter.logDebugInfo(2022, 1, builder.toString());
            ThreadPools.startThread(new Runnable() {
                @Override
                public void run() {
                    Objects.requireNonNull(AppGlobals.settings);
                }
            }, decoder.decode(new byte[]{}, new byte[]{}), 10);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // origin goes first so the Parcel constructor can read it before the nested objects;
        // writeParcelable also records each object's class name so that object can be rebuilt.
        parcel.writeInt(this.origin);
        parcel.writeParcelable(this.task, i);
        parcel.writeParcelable(this.info, i);
        parcel.writeParcelable(this.extra, i);
    }

    /**
     * Builds an outgoing item (direction 1, state 1) from a request and its task. The request's
     * title becomes the peer id, expireTime becomes the message time, and duration and length
     * become the version pair.
     */
    @Deprecated
    public MessageItem(MessageRequest2 messageRequest, TaskInfo taskInfo, int flag, long extraTime) {
        this.origin = 1;
        this.info.sid = messageRequest.title;
        this.info.direction = 1;
        this.info.state = 1;
        this.info.type = messageRequest.msgType;
        this.info.content = messageRequest.content;
        this.info.extraTime = extraTime;
        this.info.time = messageRequest.expireTime;
        this.info.flag = flag;
        this.info.version = messageRequest.duration;
        this.info.miniVersion = messageRequest.length;
        StatsRecord statsRecord = messageRequest.profile;
        // extra1 prefers the profile's raw JSON and falls back to the request tag only when there
        // is no profile.
        if (statsRecord != null) {
            this.info.extra1 = statsRecord.rawJson;
        } else {
            this.info.extra1 = messageRequest.tag;
        }
        this.task.statusCode = taskInfo.statusCode;
        this.task.remark = taskInfo.remark;
        this.task.taskId = taskInfo.taskId;
        this.task.serverPort = taskInfo.serverPort;
        this.task.filePath = taskInfo.filePath;
        // createdTime and speedLimit come from info rather than taskInfo, so they follow the
        // request's expireTime and msgType.
        this.task.createdTime = this.info.time;
        this.task.speedLimit = this.info.type;
        this.task.fileUrl = taskInfo.fileUrl;
        this.task.port = taskInfo.port;
        this.task.localPort = taskInfo.localPort;
        this.task.fileType = 1;
        this.task.checksum = taskInfo.checksum;
        this.task.version = taskInfo.version;
        this.task.fileName = taskInfo.fileName;
        this.task.json = taskInfo.json;
        this.task.extra = taskInfo.extra;
        this.task.parentPath = taskInfo.parentPath;
    }

    /**
     * Builds an incoming item (direction 2) from a task. The task id becomes the peer id, its
     * remark becomes the content, and its createdTime fills both timestamps; only the type and the
     * version pair come from the request.
     */
    public MessageItem(TaskInfo taskInfo, int flag, MessageRequest2 messageRequest) {
        this.origin = 1;
        this.info.sid = taskInfo.taskId;
        this.info.direction = 2;
        this.info.state = 1;
        this.info.type = messageRequest.msgType;
        this.info.content = taskInfo.remark;
        this.info.extraTime = taskInfo.createdTime;
        this.info.time = taskInfo.createdTime;
        this.info.flag = flag;
        this.info.version = messageRequest.duration;
        this.info.miniVersion = messageRequest.length;
        this.task.statusCode = taskInfo.statusCode;
        // remark and taskId are copied back from info, so both halves hold the same text and id.
        this.task.remark = this.info.content;
        this.task.taskId = this.info.sid;
        this.task.serverPort = taskInfo.serverPort;
        this.task.filePath = taskInfo.filePath;
        this.task.createdTime = this.info.time;
        this.task.speedLimit = this.info.type;
        this.task.fileUrl = taskInfo.fileUrl;
        this.task.port = taskInfo.port;
        this.task.localPort = taskInfo.localPort;
        this.task.fileType = 1;
        this.task.checksum = taskInfo.checksum;
        this.task.version = taskInfo.version;
        this.task.parentPath = taskInfo.parentPath;
    }

    /**
     * Builds a system-letter item with origin 2, direction 2 and extraTime 0. time is parsed with
     * Long.parseLong without a catch here, so non-numeric or null text throws
     * NumberFormatException out of the constructor.
     */
    public MessageItem(LetterSysMsgContent letterSysMsgContent, int state) {
        this.origin = 2;
        this.info.sid = letterSysMsgContent.sid;
        this.info.type = letterSysMsgContent.type;
        this.info.extraData = letterSysMsgContent.extra;
        this.info.state = state;
        this.info.direction = 2;
        this.info.extraTime = 0;
        this.info.extra1 = letterSysMsgContent.extra1;
        this.info.version = letterSysMsgContent.version;
        this.info.miniVersion = letterSysMsgContent.miniversion;
        this.info.time = Long.parseLong(letterSysMsgContent.time);
        this.info.content = letterSysMsgContent.content;
        this.task.taskId = letterSysMsgContent.sid;
        this.task.createdTime = this.info.time;
        this.task.speedLimit = this.info.type;
        this.task.fileType = this.origin;
    }

    /**
     * Builds an item from a stored session and keeps the session itself in extra. Direction 1
     * means outgoing, so the peer is toId; any other value uses fromId.
     */
    public MessageItem(MessageSession messageSession, int direction, int state, int flag) {
        this.origin = 1;
        this.extra = messageSession;
        this.info.content = messageSession.content;
        String sid;
        if (direction == 1) {
            sid = messageSession.toId;
        } else {
            sid = messageSession.fromId;
        }
        this.info.sid = sid;
        this.info.extraTime = messageSession.extraTime;
        this.info.time = Long.parseLong(messageSession.time);
        this.info.type = messageSession.msgType;
        this.info.direction = direction;
        this.info.extraData = messageSession.extra;
        this.info.state = state;
        this.info.version = messageSession.version;
        this.info.miniVersion = messageSession.miniVersion;
        this.info.extra1 = messageSession.extra1;
        this.info.flag = flag;
        String taskId;
        if (direction == 1) {
            taskId = messageSession.toId;
        } else {
            taskId = messageSession.fromId;
        }
        this.task.taskId = taskId;
        this.task.fileUrl = messageSession.fileUrl;
        try {
            // A port that is not an integer falls back to Endpoints.timeoutSeconds instead of
            // failing the whole item.
            this.task.port = Integer.parseInt(messageSession.port);
        } catch (NumberFormatException e) {
            this.task.port = Endpoints.timeoutSeconds;
        }
        this.task.filePath = messageSession.filePath;
        this.task.localPort = messageSession.localPort;
        this.task.statusCode = messageSession.statusCode;
        this.task.remark = messageSession.content;
        // time is parsed a second time here; as with info.time, bad text throws and is not caught.
        this.task.createdTime = Long.parseLong(messageSession.time);
        this.task.fileType = this.origin;
        this.task.speedLimit = this.info.type;
        // doneCount is 1 only when doneFlag is exactly 1; for example, a doneFlag of 2 gives 0.
        this.task.doneCount = messageSession.doneFlag == 1 ? 1 : 0;
        this.task.errorCode = messageSession.errorCode;
        this.task.chunkCount = messageSession.chunkCount;
        this.task.chunkIndex = messageSession.chunkIndex;
        this.task.startMode = messageSession.startMode;
        // State 1 sorts as 0 and every other state as 1; for type 53, shareFlag follows the same
        // rule.
        this.task.sortOrder = this.info.state == 1 ? 0 : 1;
        if (messageSession.msgType == 53) {
            this.task.shareFlag = this.info.state == 1 ? 0 : 1;
        }
        this.task.json = messageSession.json;
        this.task.parentPath = messageSession.parentPath;
        this.task.checksum = messageSession.checksum;
        // This must run after every info field above is set, because the value is built from info.
        this.task.extra = RongMessageJson.formatFromMessage(this.info);
        // For incoming type 53 messages, the share id parsed from extra becomes transferredBytes;
        // a non-numeric id only prints a stack trace and leaves the field unchanged.
        if (messageSession.msgType == 53 && direction == 2) {
            RongMessageJson.ShareInfo parseShareInfo = RongMessageJson.getShareMessage(messageSession.extra);
            if (parseShareInfo != null) {
                try {
                    this.task.transferredBytes = Long.parseLong(parseShareInfo.id);
                } catch (NumberFormatException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }
}
