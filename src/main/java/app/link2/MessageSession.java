/*
 * Turns an incoming chat message into actions chosen by its marginBottom code, which
 * initFromMessage reads after BaseMessage has filled the fields. Depending on the code, dispatch
 * fills sourceId from the ChatCallback held by the ChatLoader singleton and then takes one of
 * three routes. It finishes at once through completeSend, builds a TaskInfo and MessageRequest2
 * for the observers, or hands the message to onBindCall, whose MessageCallback reports back later.
 * completeSend, onSendComplete and notifySent pass the message to the observers or receivers lists
 * while holding that list's lock, then report to the same ChatCallback.
 */
package app.link2;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lorvavan.letter.message.rong.MsgScene;

import app.session4.SessionManager;
import app.analytics3.ChatCallback;
import app.analytics3.ChatLoader;
import app.analytics3.ChatMessageListener;
import app.analytics3.MessageSendCallback;
import app.config2.RemoteConfig;
import codec.StringDecoder;
import app.dispatch3.Endpoints;
import app.dispatch3.MessageCallback;
import dispatch.MessageDescriber;
import app.dispatch3.MessageItem;
import app.dispatch3.TaskInfo;
import app.context.AppGlobals;
import app.media.PageResult;
import modules.AppModule;
import app.crash.PrefsStore;
import report.StatusReporter;
import app.request6.MessageRequest2;
import app.util.crypto.StringDecoderHolder;
import app.text.UiHelper;

import io.rong.imlib.model.Message;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Parcelled and cloned only through BaseMessage: the fields declared in this class are neither
 * written by writeToParcel nor copied by clone, so neither a parcelled nor a cloned copy keeps
 * them.
 */
public class MessageSession extends BaseMessage {

    static {
        new HashMap<>();
    }

    public boolean pendingSend = false;
    // The letter record's fields that MessageItem copies into its message and task.
    public String fromId = "";
    public String toId = "";
    public String time = "0";
    public int msgType;
    public long extraTime;
    public int version;
    public int miniVersion;
    public String extra1 = "";
    public String fileUrl = "";
    public String port = "";
    public String filePath = "";
    public int localPort;
    public int statusCode;
    public int doneFlag;
    public int errorCode;
    public int chunkCount;
    public int chunkIndex;
    public int startMode;
    /** How the letter was sent (the debug page's batch sender marks its letters 2). */
    public int sendMode;
    public String json = "";
    public String parentPath = "";
    public String checksum = "";
    public static int defaultValue = 1;
    public static int timeoutSeconds = 120;

    public MessageSession() {
    }

    @Override
    public void initFromMessage(Message message) {
        super.initFromMessage(message);
        // The code picks the path: 28 stops here, 72 first checks the receiver payload, and every
        // other value is dispatched at once.
        if (super.marginBottom == 28) {
            return;
        } else if (super.marginBottom == 72) {
            // XOR-decode the obfuscated log strings
            byte[] contentBytes = {};
            byte[] contentKey = {-117, 68};
            // Each byte is XORed in place with the two-byte key, k wrapping back to 0 after the
            // second key byte; the bytes are then read as UTF-8 and used as the log content.
            for (int i = 0, k = 0; i < contentBytes.length; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                contentBytes[i] ^= contentKey[k];
            }
            String content = new String(contentBytes, StandardCharsets.UTF_8);
            StringBuilder builder = new StringBuilder();
            byte[] tagBytes = {};
            byte[] tagKey = {85, 55};
            for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                tagBytes[i] ^= tagKey[k];
            }
            // Logs the receiver payload before it is parsed, so the raw value is recorded even
            // when parsing fails.
            UiHelper.logToFile(builder.append(new String(tagBytes, StandardCharsets.UTF_8)), super.receiver, content);
            // The receiver field holds a serialized page result; dispatch runs only when parsing
            // succeeds, the list has exactly one entry, and that entry's id is 3, otherwise
            // nothing further happens for this message.
            PageResult result = PageResult.parse(super.receiver, false);
            if (null != result && null != result.items) {
                if (result.items.size() == 1) {
                    PageResult.Item item = result.items.get(0);
                    if (null != item) {
                        if (item.id == 3) {
                            dispatch();
                        }

                    }
                }
            }
        } else {
            dispatch();
        }
    }


    @Override
    public MessageSession clone() {
        // Only BaseMessage fields are copied; tags gets a new list with the same strings and
        // readFlag a new AtomicBoolean holding the current value, so changing those on the copy
        // leaves the original as it was.
        MessageSession message = new MessageSession();
        message.uid = this.uid;
        message.name = this.name;
        message.avatar = this.avatar;
        message.type = this.type;

        if (tags != null) {
            message.tags = new ArrayList<>();
            for (String _tag: tags) {
                message.tags.add(_tag);
            }
        }

        message.url = this.url;
        message.title = this.title;
        message.sourceId = this.sourceId;
        message.content = this.content;

        message.level = this.level;
        message.path = this.path;
        message.subtitle = this.subtitle;
        message.widthValue = this.widthValue;
        message.heightValue = this.heightValue;
        message.marginLeft = this.marginLeft;
        message.marginTop = this.marginTop;
        message.marginRight = this.marginRight;
        message.marginBottom = this.marginBottom;

        message.status = this.status;
        message.key = this.key;

        message.timestamp = this.timestamp;
        message.isRead = this.isRead;
        message.sender = this.sender;
        message.receiver = this.receiver;
        message.retryCount = this.retryCount;
        message.maxRetry = this.maxRetry;
        message.priority = this.priority;
        message.category = this.category;
        message.readFlag = new AtomicBoolean(this.readFlag.get());

        message.groupId = this.groupId;
        message.groupName = this.groupName;
        message.groupIcon = this.groupIcon;

        message.extra = this.extra;
        message.sessionId = this.sessionId;
        message.appId = this.appId;
        message.deviceId = this.deviceId;

        return message;
    }


    /**
     * Every branch casts the payload of the ChatLoader singleton to ChatCallback, so that payload
     * must be set before any message is dispatched.
     */
    public final void dispatch()  {
        final MessageSession $this = this;

        switch (super.marginBottom) {
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
                // Codes 62 to 69 take their text from getTitle and finish straight away.
                this.sourceId = ((ChatCallback) ChatLoader.getInstance().payload).getTitle(this.marginBottom);
                completeSend();
                break;
            case 31:
                // Code 31 only reports through StatusReporter and does not reach completeSend.
                Objects.requireNonNull((AppModule) AppGlobals.appModule);
                StatusReporter.instance.report("");
                break;
            case 2:
                if (this.heightValue == 50008) {
                    this.sourceId = ((ChatCallback) ChatLoader.getInstance().payload).formatText(this.marginBottom, this.heightValue, this.content);
                } else {
                    this.sourceId = ((ChatCallback) ChatLoader.getInstance().payload).formatText(this.marginBottom, this.heightValue, this.content);
                }

                PrefsStore sharedPreferences = PrefsStore.getInstance(AppGlobals.application);
                // Every counter below is stored under a key ending in the current session id, so
                // each session keeps its own greeting do-not-disturb state.
                final String remoteId = SessionManager.instance.getSessionId();
                Objects.requireNonNull(sharedPreferences);

                // Status 1 means a limit was already reached; then the counters are left as they
                // are and only onBindCall runs.
                int playState = sharedPreferences.getInt("greet_msg_not_disturb_status_" + remoteId, 0);
                if (playState == 0) {
                    // Counts greetings in total; once the count reaches the remote limit (30 is
                    // the fallback argument), status becomes 1 and onResume is called. Example:
                    // stored 29 becomes 30, 30 >= 30, so status flips. The new total is saved
                    // either way.
                    int playTotal = sharedPreferences.getInt("greet_msg_not_disturb_total_30_" + remoteId, 0);
                    playTotal++;
                    byte[] bs = {};
                    StringDecoder stringDecoder = StringDecoderHolder.decoder;
                    int maxPlayTotal = RemoteConfig.getInt(
                            stringDecoder.decode(bs, new byte[]{}), stringDecoder.decode(new byte[]{}, new byte[]{}), 30);
                    if (playTotal >= maxPlayTotal) {
                        sharedPreferences.putInt("greet_msg_not_disturb_status_" + remoteId, 1);
                        ((ChatCallback) ChatLoader.getInstance().payload).onResume();
                    }
                    sharedPreferences.putInt("greet_msg_not_disturb_total_30_" + remoteId, playTotal);

                    // The daily record holds a start time and a count, split on a separator into
                    // exactly two parts; an empty record, a record with a different number of
                    // parts, or one that does not parse restarts the window at now with count 1.
                    String playRecord = sharedPreferences.getString("greet_msg_not_disturb_everyday_10_" + remoteId, "");
                    if (!TextUtils.isEmpty(playRecord)) {
                        String[] recordSplit = playRecord.split(stringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (recordSplit.length == 2) {
                            String timeStr = recordSplit[0];
                            String playTimes = recordSplit[1];
                            try {
                                long time = Long.parseLong(timeStr);
                                int times = Integer.parseInt(playTimes);
                                // A window older than 24 hours (86,400,000 ms) restarts at now
                                // with count 1. Inside it, the count goes up, and reaching the
                                // daily limit (10 as fallback) sets status to 1. Below the limit,
                                // the original start time is kept with the new count. Example:
                                // count 9 becomes 10, 10 >= 10, so status flips and the record is
                                // not rewritten.
                                if (System.currentTimeMillis() - time > 24 * 60 * 60 * 1000) {
                                    sharedPreferences.setGreetMsgNotDisturb(remoteId, System.currentTimeMillis(), 1);
                                } else {
                                    times++;
                                    int setting = RemoteConfig.getInt(
                                            stringDecoder.decode(new byte[]{}, new byte[]{}), stringDecoder.decode(new byte[]{}, new byte[]{}), 10);
                                    if (times >= setting) {
                                        sharedPreferences.putInt("greet_msg_not_disturb_status_" + remoteId, 1);
                                        ((ChatCallback) ChatLoader.getInstance().payload).onResume();
                                    } else {
                                        sharedPreferences.setGreetMsgNotDisturb(remoteId, time, times);
                                    }
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                sharedPreferences.setGreetMsgNotDisturb(remoteId, System.currentTimeMillis(), 1);
                            }
                        } else {
                            sharedPreferences.setGreetMsgNotDisturb(remoteId, System.currentTimeMillis(), 1);
                        }
                    } else {
                        sharedPreferences.setGreetMsgNotDisturb(remoteId, System.currentTimeMillis(), 1);
                    }
                }

                ((ChatCallback) ChatLoader.getInstance().payload).onBindCall($this, new MessageCallback()
                {
                    @Override
                    public void onConnectionChanged(boolean connected) {
                        // A false flag from the bound call finishes the send through completeSend;
                        // true only logs the record with a suffix and leaves the message
                        // unfinished.
                        if (!connected) {
                            completeSend();
                        } else {
                            BaseMessage base = $this;
                            StringBuilder builder = new StringBuilder().append(MessageDescriber.describeRecord($this));
                            // XOR-decode the obfuscated log suffix
                            byte[] suffix = {};
                            byte[] suffixKey = {-111, 96};
                            for (int i = 0, k = 0; i < suffix.length; i++, k++) {
                                if (k >= suffixKey.length) {
                                    k = 0;
                                }
                                suffix[i] ^= suffixKey[k];
                            }
                            base.logMessage(builder.append(new String(suffix, StandardCharsets.UTF_8)).toString());
                        }
                    }
                });
                break;
            case 3:
                // Code 3 formats the text like code 2 but skips the greeting counters and lets
                // ResultForwarder act on the bound call's answer.
                if (this.heightValue == 50008) {
                    this.sourceId = ((ChatCallback) ChatLoader.getInstance().payload).formatText(this.marginBottom, this.heightValue, this.content);
                } else {
                    this.sourceId = ((ChatCallback) ChatLoader.getInstance().payload).formatText(this.marginBottom, this.heightValue, this.content);
                }
                ((ChatCallback) ChatLoader.getInstance().payload).onBindCall(this, new ResultForwarder(this));
                break;
            default:
                // Other supported codes become a transfer task built from the message fields. path
                // is parsed as the port and falls back to Endpoints.timeoutSeconds when it is not
                // a number. key must hold a number, since Long.parseLong throws otherwise and
                // nothing here catches it.
                if (BaseMessage.isSupportedType(this.marginBottom)) {
                    TaskInfo task = new TaskInfo();
                    task.taskId = this.url;
                    task.fileUrl = this.content;
                    try {
                        task.port = Integer.parseInt(this.path);
                    } catch (NumberFormatException e) {
                        task.port = Endpoints.timeoutSeconds;
                    }
                    task.filePath = this.subtitle;
                    task.localPort = this.widthValue;
                    task.statusCode = this.heightValue;
                    task.remark = this.sourceId;
                    task.createdTime = Long.parseLong(this.key);
                    task.speedLimit = this.marginBottom;

                    // The request carries title, task id, text, code and receiver and expires at
                    // the key time; each observer gets it with the task, then onUpdateState gets
                    // both wrapped with status 262 and the current time.
                    final MessageRequest2 message = new MessageRequest2(this.title, task.taskId,
                            this.sourceId, this.marginBottom,
                            this.receiver, 1, 1, MsgScene.IM.getScene());
                    message.expireTime = Long.parseLong(this.key);

                    if (null != this.observers) {
                        synchronized (this.observers) {
                            for (ChatMessageListener observer : this.observers) {
                                observer.onUserUpdated(task, message);
                            }
                        }
                    }

                    ((ChatCallback) ChatLoader.getInstance().payload)
                            .onUpdateState(new MessageItem(message, task, 262, System.currentTimeMillis()));
                } else {
                    // Codes that isBaseMessage.isSupportedType rejects finish at once.
                    completeSend();
                }
                break;
        }
    }


    /**
     * With observers present it logs, passes the message to each observer, acknowledges it and
     * reports call status -1; without observers it only logs a record and notifies nobody.
     */
    public final void completeSend() {
        if (null != this.observers) {
            StringBuilder builder = new StringBuilder().append(MessageDescriber.describeRecord(this));
            // XOR-decode the obfuscated log suffix
            byte[] suffix = {};
            byte[] suffixKey = {114, -47};
            for (int i = 0, k = 0; i < suffix.length; i++, k++) {
                if (k >= suffixKey.length) {
                    k = 0;
                }
                suffix[i] ^= suffixKey[k];
            }
            logMessage(builder.append(new String(suffix, StandardCharsets.UTF_8)).toString());

            // Code 53 enters the observer loop with category 2, and is reset to category 0
            // afterwards when the observers leave priority at 1.
            if (this.marginBottom == 53) {
                this.category = 2;
            }

            synchronized (this.observers) {
                for (ChatMessageListener observer : this.observers) {
                    observer.onMessageReceived(this);
                }

                // Observers may set priority; a priority still 0 after all of them defaults to 2.
                if (0 == this.priority) {
                    this.priority = 2;
                }
            }

            if (this.marginBottom == 53 && this.priority == 1) {
                this.category = 0;
            }

            StringBuilder builder1 = new StringBuilder().append(MessageDescriber.describeRecord(this));
            byte[] suffix1 = {};
            byte[] suffixKey1 = {-26, 30};
            for (int i = 0, k = 0; i < suffix1.length; i++, k++) {
                if (k >= suffixKey1.length) {
                    k = 0;
                }
                suffix1[i] ^= suffixKey1[k];
            }
            logMessage(builder1.append(new String(suffix1, StandardCharsets.UTF_8)).toString());
            ChatLoader instance = ChatLoader.getInstance();
            // The ack carries the final priority, so it has to be built after the observer loop
            // and the defaulting above.
            MessageItem item = new MessageItem(this, 2, this.priority, 262);
            ((ChatCallback) instance.payload).onAck(item);

            ((ChatCallback) ChatLoader.getInstance().payload).onCallStatus(this, -1);
        } else {
            StringBuilder builder = new StringBuilder().append(MessageDescriber.describeRecord(this));
            byte[] suffix = {};
            byte[] suffixKey = {19, 39};
            for (int i = 0, k = 0; i < suffix.length; i++, k++) {
                if (k >= suffixKey.length) {
                    k = 0;
                }
                suffix[i] ^= suffixKey[k];
            }
            logMessage(builder.append(new String(suffix, StandardCharsets.UTF_8)).toString());
        }
    }

    /**
     * Reports the result with the given error code to the ChatCallback and then to each receiver;
     * when checkExpired is true nothing is reported at all.
     */
    public void onSendComplete(int errorCode, boolean checkExpired, TaskInfo taskInfo) {
        if (!checkExpired) {
            ((ChatCallback) ChatLoader.getInstance().payload).onSendMessage(1, this.title, this.timestamp,
                    Long.valueOf(this.key), this.timestamp, this.sourceId, errorCode, null);
            if (null != this.receivers && this.receivers.size() != 0) {
                synchronized (this.receivers) {
                    for (MessageSendCallback receiver : this.receivers) {
                        receiver.onSendResult(this, errorCode);
                    }
                }
            }
        }
    }

    /**
     * Same reporting as onSendComplete, but with the fixed code 262 and no checkExpired gate.
     */
    public void notifySent() {
        ((ChatCallback) ChatLoader.getInstance().payload).onSendMessage(1, this.title, this.timestamp,
                Long.valueOf(this.key), this.timestamp, this.sourceId, 262, null);
        if (null != this.receivers && this.receivers.size() != 0) {
            synchronized (this.receivers) {
                for (MessageSendCallback receiver : this.receivers) {
                    receiver.onSendResult(this, 262);
                }
            }
        }
    }

    /**
     * Reads exactly what BaseMessage writes, which matches writeToParcel adding nothing of its
     * own.
     */
    public MessageSession(Parcel in) {
        super(in);
    }


    /**
     * Lets Android rebuild the object from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<MessageSession> CREATOR = new Parcelable.Creator<MessageSession>() {
        @Override
        public MessageSession createFromParcel(Parcel in) {
            return new MessageSession(in);
        }

        @Override
        public MessageSession[] newArray(int size) {
            return new MessageSession[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

    }

    @Override
    public int describeContents() {
        return 0;
    }
}
