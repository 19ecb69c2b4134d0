/*
 * Routes incoming chat events to registered ChatMessageListener objects and sends outgoing IM
 * messages while tracking which ones are still pending. handleSysMessage first uses the system
 * message type to decide whether to stop early or hand the message to the event bus or a service
 * intent. Otherwise it updates session state, notifies listeners, queues a MessageItem, may show a
 * notification, and builds a push tracking event. Every access to a listener list synchronizes on
 * that list, and getInstance creates the singleton under a static lock. sendRongMessage gives
 * media messages an inline callback that reports the uploaded URL to the server, and passes other
 * messages to SendResultCallback.
 */
package app.analytics3;

import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;

import app.event.EventBus;
import app.chat.letter.ChatMessage;
import app.chat.letter.LetterMessageHandler;
import app.config2.RemoteConfig;
import app.content.ContentValuesBuilder;
import app.context.AppGlobals;
import app.crash.PrefsStore;
import codec.StringDecoder;
import app.dispatch3.ArrayListReceiver;
import app.dispatch3.ChatDataIntentHandler;
import app.dispatch3.MessageItem;
import app.dispatch3.ServiceBridge;
import app.dispatch3.TaskInfo;
import app.exec.MainThread2;
import app.text.UiHelper;
import app.json.NoDisturbChecker;
import app.link2.BaseMessage;
import app.link2.MessageSession;
import app.log.FileLogger;
import app.log.NetworkMonitor;
import app.report3.AsyncConsumer;
import app.report3.TrackEvent;
import app.report5.ReportSubmitter;
import app.request6.MessageRequest;
import app.request6.MessageRequest2;
import app.request6.RecordBatch;
import app.session4.RoomBean;
import app.session4.SessionManager;
import app.bridge2.AppBridge;
import app.stats4.StatsRecord;
import codec.DecoderHolder;
import app.util3.SettingsKeys;

import com.galvatix.video.chat.wordcheck.WordChecker;
import com.live.imutil.IMManager;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.letter.message.rong.ChatFollowMsg;
import com.lorvavan.letter.message.rong.CrushMediaMessage;
import com.lorvavan.letter.message.rong.LetterSysMsgContent;
import com.lorvavan.letter.message.rong.RongMessageJson;
import com.lorvavan.videochat.msg.MatchTaskScheduleMsg;
import com.lorvavan.videochat.msg.VideoChatCallSuccessMsg;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.VoiceMessage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LetterNotifier {

    /**
     * Receivers of upload progress from media sends; access is synchronized on this list in
     * addSendListener and onProgress.
     */
    public List<MessageSendCallback> sendListeners;
    /**
     * Ordered list of chat listeners; every read and write holds this list's monitor, and the
     * order decides who is notified first.
     */
    public ArrayList<ChatMessageListener> listeners;
    /**
     * Lazily created singleton; only getInstance assigns it, and it holds lock while doing so.
     */
    public static LetterNotifier instance;
    /**
     * Monitor for getInstance; it is assigned in the static initializer, so it exists before any
     * getInstance call can synchronize on it.
     */
    public static String lock;

    static {
        // XOR-decoded lock name
        byte[] data = {};
        byte[] key = {-104, 76};
        // The key index j wraps to 0 once it reaches the key length, so with a two-byte key data
        // byte 0 uses key[0], byte 1 uses key[1], byte 2 uses key[0] again, and so on.
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        lock = new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Messages whose media send has not finished, keyed by BaseMessage.buildKey(); the media
     * callback removes the entry on both success and error, so a finished send never stays listed.
     */
    public final ConcurrentHashMap<String, BaseMessage> pendingSends = new ConcurrentHashMap<>();

    public HashMap<String, Integer> statusCodes = new HashMap<>();

    /**
     * Sliding send window read by isRateLimited.
     */
    public final SendWindow rateWindow = new SendWindow();

    public class SendWindow {
        /**
         * Holds at most 20 send timestamps; the fair flag makes threads blocked on the queue
         * proceed in FIFO order.
         */
        public ArrayBlockingQueue<Long> timestamps = new ArrayBlockingQueue<>(20, true);
    }

    /**
     * dndConfig and imClient are obtained once here and reused by every later handleSysMessage and
     * sendRongMessage call.
     */
    public LetterNotifier() {
        new HashMap<>();
        listeners = new ArrayList<>();
        sendListeners = new ArrayList<>();

        {
            String primaryKey = SettingsKeys.primaryKey;

            byte[] data = {};
            byte[] key = {60, -122};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                data[i] ^= key[j];
            }
            String textA = new String(data, StandardCharsets.UTF_8);

            data = new byte[]{};
            key = new byte[]{-96, 23};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                data[i] ^= key[j];
            }
            String defaultValue = new String(data, StandardCharsets.UTF_8);
            RemoteConfig.getInt(textA, defaultValue, 3);
        }

        // Supplies the quiet-hours check and the per-sender block check used when deciding whether
        // to show a notification.
        dndConfig =
                NoDisturbChecker.getInstance(AppGlobals.application);
        imClient = IMManager.getInstance();
    }

    public void pruneListeners() {
        synchronized (listeners) {
            byte[] data = {};
            byte[] key = {-7, -114};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                data[i] ^= key[j];
            }
            new String(data, StandardCharsets.UTF_8);

            data = new byte[]{};
            key = new byte[]{9, 0};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                data[i] ^= key[j];
            }
            new String(data, StandardCharsets.UTF_8);
            listeners.size();
            for (int i = listeners.size() - 1; i >= 0; i--) {
            }
        }
    }

    /**
     * Posts to the EventBus before the listeners see the message. Listeners are walked from the
     * last index down, so one that removes itself during the callback does not disturb the
     * remaining indices.
     */
    public final void dispatchFollowMsg(ChatFollowMsg msg) {
        EventBus.getDefault().post(msg);

        synchronized (listeners) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onFollowMessage(msg);
            }
        }
    }

    /**
     * Marks the current session's call as successful before any callback runs. The chat loader's
     * payload must be a ChatCallback, or the cast throws.
     */
    public final void dispatchCallSuccess(VideoChatCallSuccessMsg msg) {
        SessionManager.instance.getSession().markCallSuccess();

        ((ChatCallback) ChatLoader.getInstance().payload).onCallSuccess(msg);

        synchronized (listeners) {
            // A for-each loop over the ArrayList; because synchronized is reentrant, a listener
            // that adds or removes listeners from inside this callback causes a
            // ConcurrentModificationException.
            for (ChatMessageListener listener : listeners) {
                listener.onVideoChatCallSuccess(msg);
            }
        }
    }

    public void dispatchTaskSchedule(MatchTaskScheduleMsg msg) {
        synchronized (listeners) {
            for (ChatMessageListener listener : listeners) {
                listener.onMatchTaskSchedule(msg);
            }
        }
    }

    /**
     * True when the bridge reports a positive value for index 2; handleSysMessage then skips the
     * notification.
     */
    public boolean hasUnreadSysMsgs() {
        return ((AppBridge) AppGlobals.settings).getStatusHeight(2) > 0;
    }

    /**
     * The switch decides whether the message goes through the normal pipeline. Types 2, 12 and 8
     * can end handling here; every other type continues.
     */
    public void handleSysMessage(LetterSysMsgContent msgContent) {
        boolean shouldProcess = true;
        switch (msgContent.type) {
            // Type 2: only the first parsed entry with typeCode 13 is checked, and handling stops
            // unless the remote config value is 1. When parsing yields null, handling continues.
            case 2:
                List<ChatMessage.Entry> entries = ChatMessage.parseEntries(msgContent.extra);
                if (entries == null) {
                    break;
                }
                for (ChatMessage.Entry entry : entries) {
                    if (entry == null || entry.typeCode != 13) {
                        continue;
                    }
                    String primaryKey = SettingsKeys.primaryKey;

                    byte[] data = {};
                    byte[] key = {-12, 21};
                    for (int i = 0, j = 0; i < data.length; i++, j++) {
                        if (j >= 2) {
                            j = 0;
                        }
                        data[i] ^= key[j];
                    }
                    String textA = new String(data, StandardCharsets.UTF_8);

                    data = new byte[]{};
                    key = new byte[]{13, 27};
                    for (int i = 0, j = 0; i < data.length; i++, j++) {
                        if (j >= 2) {
                            j = 0;
                        }
                        data[i] ^= key[j];
                    }
                    String defaultValue = new String(data, StandardCharsets.UTF_8);
                    if (RemoteConfig.getInt(textA, defaultValue, 0) != 1) {
                        shouldProcess = false;
                    }
                    // Stops at the first matching entry, so later typeCode 13 entries are never
                    // checked.
                    break;
                }
                break;
            // Type 12: a message type of 1 from extra1 is posted to the EventBus and handling
            // ends; a type above 1 ends handling silently; a type of 0 or less continues.
            case 12:
                if (RongMessageJson.getMessageType(msgContent.extra1) == 1) {
                    EventBus.getDefault().post(msgContent);
                    shouldProcess = false;
                } else if (RongMessageJson.getMessageType(msgContent.extra1) > 1) {
                    shouldProcess = false;
                }
                break;
            // Type 8: the content is forwarded as an intent with an ArrayListReceiver and code 35
            // to the ServiceBridge's intent handler. It is posted only when that handler has a
            // Handler, but handling ends either way.
            case 8:
                ServiceBridge bridge = ServiceBridge.getInstance();
                String text = msgContent.content;
                Objects.requireNonNull(bridge);
                Intent intent = new Intent();
                StringDecoder cipher = DecoderHolder.decoder;
                intent.putExtra(cipher.decode(new byte[]{}, new byte[]{}), text);
                intent.putExtra(cipher.decode(new byte[]{}, new byte[]{}), new ArrayListReceiver(bridge, null));
                intent.putExtra(cipher.decode(new byte[]{}, new byte[]{}), 35);
                ChatDataIntentHandler intentHandler = bridge.intentHandler;
                Handler handler = intentHandler.handler;
                if (handler != null) {
                    UiHelper.postIntent(intentHandler, intent, handler);
                }
                shouldProcess = false;
                break;
            default:
                break;
        }
        if (!shouldProcess) {
            return;
        }
        // Status 2 is set before listeners and the MessageItem see the message, so both receive
        // the updated value.
        msgContent.status = 2;
        String tagCode = msgContent.extra;
        // extra is read as a JSON array, and a positive int in its first object becomes the
        // session's tagCode. Malformed JSON is printed and skipped without stopping the rest of
        // the handling.
        if (!TextUtils.isEmpty(tagCode)) {
            try {
                JSONArray jsonArray = new JSONArray(tagCode);
                if (jsonArray.length() > 0) {
                    JSONObject json = jsonArray.optJSONObject(0);
                    if (json != null) {
                        byte[] data = {};
                        byte[] key = {-30, 93};
                        for (int i = 0, j = 0; i < data.length; i++, j++) {
                            if (j >= 2) {
                                j = 0;
                            }
                            data[i] ^= key[j];
                        }
                        String settingKey = new String(data, StandardCharsets.UTF_8);
                        int cachedType = json.optInt(settingKey);
                        if (cachedType > 0) {
                            RoomBean room = SessionManager.instance.getSession();
                            room.tagCode = cachedType;
                        }
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        // When show_window is set and shouldShowDialog is true, the message JSON is stored under
        // "letter_remind_dialog_info" in the editor and the cache. When shouldShowDialog is false,
        // the method returns here, so no listeners, queueing, notification or tracking happen.
        if (!TextUtils.isEmpty(msgContent.show_window)) {
            if (msgContent.shouldShowDialog()) {
                PrefsStore tool = PrefsStore.getInstance(AppGlobals.application);
                String jsonString = msgContent.getJsonString();
                tool.editor.putString("letter_remind_dialog_info", jsonString);
                tool.cacheValue("letter_remind_dialog_info", jsonString);
            } else {
                return;
            }
        }
        synchronized (listeners) {
            for (ChatMessageListener listener : listeners) {
                listener.onSystemMessage(msgContent);
            }
        }
        // The MessageItem carries status 2 and is queued only when the bridge has a consumer.
        ServiceBridge bridge = ServiceBridge.getInstance();
        int status = msgContent.status;
        MessageItem item = new MessageItem(msgContent, status);
        AsyncConsumer consumer = bridge.consumer;
        if (consumer != null) {
            consumer.enqueue(item);
        }
        String tag = RongMessageJson.KEY_TYPE;
        boolean isMatchTaskType;
        if (msgContent.type == 10) {
            isMatchTaskType = true;
        } else if (msgContent.type == 3) {
            RecordBatch batch = RongMessageJson.parseProgramInfo(msgContent.extra);
            if (batch != null) {
                byte[] data = {-96};
                byte[] key = {-111, 119};
                for (int i = 0, j = 0; i < 1; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                }
                isMatchTaskType = TextUtils.equals(batch.name, new String(data, StandardCharsets.UTF_8));
            } else {
                isMatchTaskType = false;
            }
        } else {
            isMatchTaskType = false;
        }
        // Type 3: the batch size and token are copied into the session and saved. Listeners get
        // code 16 only when both have changed. For example, old 5/"a" and new 6/"b" notifies, but
        // old 5/"a" and new 6/"a" does not.
        if (msgContent.type == 3) {
            RecordBatch batch = RongMessageJson.parseProgramInfo(msgContent.extra);
            if (batch != null) {
                SessionManager sessionManager = SessionManager.instance;
                int newBatchSize = batch.size;
                String batchToken = batch.type;
                RoomBean roomState = sessionManager.getSession();
                int oldBatchSize = roomState.batchSize;
                roomState.batchSize = newBatchSize;
                String oldToken = roomState.bindToken;
                roomState.bindToken = batchToken;
                sessionManager.updateSession(roomState);
                if (oldBatchSize != newBatchSize
                        && !TextUtils.equals(oldToken, batchToken)) {
                    sessionManager.notifyListeners(16);
                }
            }
        }

        if (isMatchTaskType) {
            Objects.requireNonNull(AppGlobals.settings);
        }
        if (LetterSysMsgContent.SubType.Badge_Obtain.isBadgeObtainMsg(msgContent.subType)
                && msgContent.type == 58) {
            Objects.requireNonNull(AppGlobals.settings);
        }

        {
            StringDecoder cipher = DecoderHolder.decoder;
            cipher.decode(new byte[]{}, new byte[]{});
            cipher.decode(new byte[]{}, new byte[]{});
            // Notification decision: offon 1, unread system messages, or the official-letter
            // switch being off each suppress it. If the switch is on, quiet hours (when enabled)
            // and a blocked sender also suppress it. Only when none of these apply is a
            // notification shown.
            if (msgContent.offon == 1) {
                cipher.decode(new byte[]{}, new byte[]{});
                cipher.decode(new byte[]{}, new byte[]{});
            } else if (hasUnreadSysMsgs()) {
                cipher.decode(new byte[]{}, new byte[]{});
                cipher.decode(new byte[]{}, new byte[]{});
            } else if (!PrefsStore.getInstance(AppGlobals.application).isNotifiOfficialLetterOpened()) {
                cipher.decode(new byte[]{}, new byte[]{});
                cipher.decode(new byte[]{}, new byte[]{});
            } else {
                boolean notifiSpNotifiOpened =
                        PrefsStore.getInstance(dndConfig.context).isNotifiManagerSpNotifiOpened();
                // Passes the current hour of day (0–23) and minute to the quiet-hours check.
                Calendar calendar = Calendar.getInstance();
                int hourInt = calendar.get(Calendar.HOUR_OF_DAY);
                calendar = Calendar.getInstance();
                int minutesInt = calendar.get(Calendar.MINUTE);
                if (notifiSpNotifiOpened && !dndConfig.isAllowedAt(hourInt, minutesInt)) {
                    cipher.decode(new byte[]{}, new byte[]{});
                    cipher.decode(new byte[]{}, new byte[]{});
                } else if (dndConfig.isBlocked(msgContent.sid)) {
                    cipher.decode(new byte[]{}, new byte[]{});
                    cipher.decode(new byte[]{}, new byte[]{});
                } else {
                    // The notification extra carries the sender id as taskId and the name resolved
                    // for that id as fileUrl, with fileType 2. The message type is passed through
                    // to showMessageNotification.
                    TaskInfo notificationExtra = new TaskInfo();
                    String taskId = notificationExtra.taskId = msgContent.sid;
                    String senderName = notificationExtra.fileUrl =
                            ((AppBridge) AppGlobals.settings).getStringRes(taskId);
                    notificationExtra.fileType = 2;
                    AppGlobals.Settings2 settings = AppGlobals.settings;
                    ((AppBridge) settings).showMessageNotification(1, senderName, "", msgContent.content,
                            notificationExtra, msgContent.type, -1, "");
                }
            }
        }

        Parcelable.Creator<ChatMessage> creator = ChatMessage.CREATOR;
        // appId comes from the extra1 JSON and stays 0 when extra1 is empty, the field is missing,
        // or the JSON is malformed.
        int appId = 0;
        String extra = msgContent.extra1;
        if (!TextUtils.isEmpty(extra)) {
            try {
                JSONObject json = new JSONObject(extra);

                byte[] data = {};
                byte[] key = {-119, -20};
                for (int i = 0, j = 0; i < data.length; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                }
                String appKey = new String(data, StandardCharsets.UTF_8);

                appId = json.optInt(appKey, 0);
            } catch (JSONException e1) {
                e1.printStackTrace();
                appId = 0;
            }
        }

        StringDecoder cipher = DecoderHolder.decoder;
        // Builds the push tracking event. It records the message time (empty when null), a source
        // type derived from sid, the message type, appId, an origin string and the current session
        // id.
        ContentValuesBuilder e = TrackEvent.createEventForPush(cipher.decode(new byte[]{}, new byte[]{}));
        String msgTimeKey = cipher.decode(new byte[]{}, new byte[]{});
        String timeValue = msgContent.time;
        // Null time is recorded as an empty string so the event never holds a null value.
        e.putValue(msgTimeKey, timeValue == null ? "" : timeValue);
        String sourceKey = cipher.decode(new byte[]{}, new byte[]{});
        String sid = msgContent.sid;
        // maps the sender id to the reported push source
        int sidIndex;
        // Switches on sid.hashCode(), then confirms each case with equals, so a different string
        // with the same hash gets -1. sid must be non-null here, or hashCode throws.
        switch (sid.hashCode()) {
            case 49: {
                byte[] data = {-111};
                byte[] key = {-96, -65};
                for (int i = 0, j = 0; i < 1; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                }
                sidIndex = sid.equals(new String(data, StandardCharsets.UTF_8)) ? 0 : -1;
                break;
            }
            case 456951348: {
                byte[] data = {};
                byte[] key = {-89, -118};
                for (int i = 0, j = 0; i < data.length; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                }
                sidIndex = sid.equals(new String(data, StandardCharsets.UTF_8)) ? 5 : -1;
                break;
            }
            case 769087583: {
                byte[] data = {};
                byte[] key = {-78, 13};
                for (int i = 0, j = 0; i < data.length; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                }
                sidIndex = sid.equals(new String(data, StandardCharsets.UTF_8)) ? 1 : -1;
                break;
            }
            case 456027828: {
                byte[] data = {};
                byte[] key = {20, -28};
                for (int i = 0, j = 0; i < data.length; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                }
                sidIndex = sid.equals(new String(data, StandardCharsets.UTF_8)) ? 3 : -1;
                break;
            }
            case 456027829: {
                byte[] data = {};
                byte[] key = {6, 46};
                for (int i = 0, j = 0; i < data.length; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                }
                sidIndex = sid.equals(new String(data, StandardCharsets.UTF_8)) ? 2 : -1;
                break;
            }
            case 456027830: {
                byte[] data = {};
                byte[] key = {-57, 12};
                for (int i = 0, j = 0; i < data.length; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                }
                sidIndex = sid.equals(new String(data, StandardCharsets.UTF_8)) ? 4 : -1;
                break;
            }
            default:
                sidIndex = -1;
                break;
        }
        int sourceType;
        // Maps the matched index to the reported source: 0→1, 1→2, 2→4, 3→3, 4 and 5→7, and
        // anything unmatched→-1.
        if (sidIndex == 0) {
            sourceType = 1;
        } else if (sidIndex == 1) {
            sourceType = 2;
        } else if (sidIndex == 2) {
            sourceType = 4;
        } else if (sidIndex == 3) {
            sourceType = 3;
        } else if (sidIndex == 4 || sidIndex == 5) {
            sourceType = 7;
        } else {
            sourceType = -1;
        }
        e.values.put(sourceKey, Integer.valueOf(sourceType));
        cipher = DecoderHolder.decoder;
        String typeKey = cipher.decode(new byte[]{}, new byte[]{});
        // Numeric fields go straight into values as Integer, while string fields use putValue.
        e.values.put(typeKey, Integer.valueOf(msgContent.type));
        String appIdKey = cipher.decode(new byte[]{}, new byte[]{});
        e.values.put(appIdKey, Integer.valueOf(appId));

        String originKey = cipher.decode(new byte[]{}, new byte[]{});
        String extraJson = msgContent.extra1;
        String originContent;
        // Any failure reading extra1 as JSON, including a null extra1, sets the origin to an empty
        // string instead of aborting the event.
        try {
            JSONObject json = new JSONObject(extraJson);
            byte[] data = {};
            byte[] key = {5, -25};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                data[i] ^= key[j];
            }
            originContent = json.optString(new String(data, StandardCharsets.UTF_8));
        } catch (Exception e1) {
            byte[] data = {};
            byte[] key = {-51, -64};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                data[i] ^= key[j];
            }
            new String(data, StandardCharsets.UTF_8);
            e1.getMessage();
            originContent = "";
        }
        e.putValue(originKey, originContent == null ? "" : originContent);

        byte[] data = {};
        byte[] key = {66, 29};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        String sessionKey = new String(data, StandardCharsets.UTF_8);
        String currentSid = SessionManager.instance.getSessionId();
        // A missing session id is recorded as an empty string.
        e.putValue(sessionKey, currentSid != null ? currentSid : "");
        // An account-forbid message triggers a report only when its time parses as a long and
        // arrives less than 5000 ms after that time. For example, time 1000 and now 4000 gives
        // delta 3000, so it reports. A time in the future gives a negative delta and also passes.
        // A parse failure is swallowed.
        if (LetterSysMsgContent.SubType.AccountForbid.isAccountForbid(msgContent.subType)) {
            try {
                long msgTime = Long.parseLong(msgContent.time);
                long receivedTime = System.currentTimeMillis();
                long delta = receivedTime - msgTime;
                if (delta < 5000L) {
                    AppGlobals.Settings2 settings = AppGlobals.settings;
                    String forbidExtra = msgContent.extra;
                    Objects.requireNonNull((AppBridge) settings);
                    ReportSubmitter.submitReport(forbidExtra, "", -1);
                }
            } catch (Exception e2) {
            }
        }
    }

    public void resetListeners() {
        synchronized (listeners) {
            byte[] data = {};
            byte[] key = {54, -111};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                data[i] ^= key[j];
            }
            new String(data, StandardCharsets.UTF_8);

            data = new byte[]{};
            key = new byte[]{69, 73};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                data[i] ^= key[j];
            }
            new String(data, StandardCharsets.UTF_8);
            listeners.size();
            for (int i = listeners.size() - 1; i >= 0; i--) {
            }
        }
    }

    /**
     * Removes only the first non-null entry equal to listener; addListener rejects duplicates, so
     * at most one entry matches.
     */
    public void removeListener(ChatMessageListener listener) {
        synchronized (listeners) {
            for (Iterator<ChatMessageListener> iter = listeners.iterator(); iter.hasNext(); ) {
                ChatMessageListener item = iter.next();
                if (item != null && item.equals(listener)) {
                    iter.remove();
                    break;
                }
            }
        }
    }

    /**
     * Uses equals through contains to skip duplicates. With instant set, the listener goes to
     * index 0, so it is called first by the forward dispatch loops and last by dispatchFollowMsg's
     * reverse loop.
     */
    public void addListener(ChatMessageListener listener, boolean instant) {
        synchronized (listeners) {

            if (!listeners.contains(listener)) {
                if (instant) {
                    listeners.add(0, listener);
                } else {
                    listeners.add(listener);
                }
            }
        }
    }

    /**
     * Ignores a listener already present, so each one receives every progress update once.
     */
    public void addSendListener(MessageSendCallback listener) {
        synchronized (sendListeners) {

            if (!sendListeners.contains(listener)) {
                sendListeners.add(listener);
            }
        }
    }

    /**
     * Every call takes the lock, even after creation, so concurrent first calls cannot create two
     * instances.
     */
    public static LetterNotifier getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new LetterNotifier();
            }
            return instance;
        }
    }

    public NoDisturbChecker dndConfig;
    public IMManager.Client imClient;

    /**
     * Both branches wrap the content with wrapVideoMessage before sending. The branch is chosen by
     * the type of the original content, so only a CrushMediaMessage gets the inline callback that
     * reports the upload to the server.
     */
    public final void sendRongMessage(Conversation.ConversationType conversationType, final String targetId,
                                      final MessageContent content, String pushData, String pushContent,
                                      final BaseMessage baseMessage, final IMManager.UploadCallback callback) {

        if (!(content instanceof CrushMediaMessage)) {
            final MessageContent wrapped = MessageUtils.wrapVideoMessage(content);
            imClient.send(conversationType, targetId, wrapped, pushData,
                    pushContent, new SendResultCallback(this, baseMessage, callback));
            return;
        }

        final MessageContent wrapped = MessageUtils.wrapVideoMessage(content);

        imClient.send(conversationType, targetId, wrapped, pushData,
                pushContent, new IMManager.UploadCallback() {

                    // On success, the message is marked sent and removed from pendingSends. The
                    // uploaded URL is then written into the message JSON: image type 1 maps to
                    // request type 5, voice type 2 maps to type 20, and other types map to 0 and
                    // leave mExtra unchanged. baseMessage must be a MessageSession, or the cast
                    // throws.
                    @Override
                    public void onSuccess(Message message) {
                        ((MessageSession) baseMessage).notifySent();
                        pendingSends.remove(baseMessage.buildKey());
                        LetterNotifier notifier = LetterNotifier.this;
                        Objects.requireNonNull(notifier);
                        if (wrapped instanceof CrushMediaMessage) {
                            CrushMediaMessage cme = (CrushMediaMessage) wrapped;
                            int imType = cme.mImType;
                            int type = 0;
                            if (imType == 1) {
                                ImageMessage imgMsg = ImageMessage.obtain();
                                imgMsg.setRemoteUri(Uri.parse(cme.mOriginUrl));
                                // Stores the rebuilt image JSON in both the message's receiver and
                                // the media message's extra, so the server request and the local
                                // message agree.
                                baseMessage.receiver = cme.mExtra = RongMessageJson.formatToImageMessage(imgMsg,
                                        baseMessage, 0, 0);
                                type = 5;
                            } else if (imType == 2) {
                                type = 20;
                                RongMessageJson.StatusInfo json =
                                        RongMessageJson.getStatusInfo(baseMessage.receiver);
                                // The voice JSON is rebuilt only when the existing receiver JSON
                                // parses. The rebuild keeps its count and replaces its label with
                                // the uploaded URL.
                                if (json != null) {
                                    baseMessage.receiver = cme.mExtra = RongMessageJson.formatToVoiceMessage(
                                            VoiceMessage.obtain(Uri.parse(json.label = cme.mOriginUrl), json.count),
                                            baseMessage);
                                }
                            }

                            // Sends the target, source id, mapped type and media JSON to the
                            // server; ResultDispatcher wraps the caller's callback to receive the
                            // result.
                            app.net.request.SessionManager.ApiRequest request = new MessageRequest(targetId,
                                    baseMessage.sourceId, type, cme.mExtra);
                            request.callback = new ResultDispatcher(notifier, callback);
                            HttpManager.getInstance().send(request);
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        if (callback != null) {
                            callback.onProgress(progress);
                        }
                        synchronized (sendListeners) {
                            for (MessageSendCallback sendCallback : sendListeners) {
                                sendCallback.onPlayResult(baseMessage, 265, progress);
                            }
                        }
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        if (errorCode != null) {
                            byte[] data = {};
                            byte[] key = {48, 44};
                            for (int i = 0, j = 0; i < data.length; i++, j++) {
                                if (j >= key.length) {
                                    j = 0;
                                }
                                data[i] ^= key[j];
                            }
                            FileLogger.logTaggedAlt(new String(data, StandardCharsets.UTF_8),
                                    errorCode.name() + errorCode.getMessage());
                        }
                        // The error code defaults to 261. A timeout keeps its own numeric value,
                        // and a rejection maps to 258; a null errorCode also yields 261. The
                        // session is then told the send failed, and the pending entry is removed
                        // before the caller is told.
                        int errCode = 261;
                        if (errorCode != null && LetterMessageHandler.timeoutErrorCode == errorCode.getValue()) {
                            errCode = errorCode.getValue();
                        } else if (errorCode != null && LetterMessageHandler.rejectErrorCode == errorCode.getValue()) {
                            errCode = 258;
                        }
                        ((MessageSession) baseMessage).onSendComplete(errCode, false,
                                null);
                        pendingSends.remove(baseMessage.buildKey());
                        if (callback != null) {
                            callback.onError(message, errorCode);
                        }
                    }

                    @Override
                    public void onStatusChanged(StatsRecord status) {
                    }
                });
    }

    /**
     * Limited only when all 20 slots are filled and the oldest entry is under 60000 ms old. For
     * example, a full queue whose head is 30 s old is limited, but one whose head is 61 s old is
     * not.
     */
    public boolean isRateLimited() {
        SendWindow window = this.rateWindow;
        long now = System.currentTimeMillis();
        Long earliest = window.timestamps.peek();
        return window.timestamps.size() >= 20 && earliest != null && now - earliest < 60000L;

    }

    /**
     * Without an available network, the request gets expireTime set to now and is built with code
     * 257 at once on the calling thread. Otherwise the content goes to the word checker, and its
     * result is posted to the main thread's Handler.
     */
    public void checkContentWords(final MessageRequest2 request,
                                  final MessageBuilder builder) {
        boolean available = false;
        if (AppGlobals.application != null) {
            // available stays false when there is no application or no active network.
            NetworkInfo activeNetworkInfo = NetworkMonitor.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                available = activeNetworkInfo.isAvailable();
            }
        }

        if (!available) {
            request.expireTime = System.currentTimeMillis();
            builder.buildMessage(257, request);
            return;
        }
        WordChecker.getInstance().check(request.content, "", true,
                new WordChecker.Callback() {
                    @Override
                    public void onResult(boolean issue) {
                        Handler handler = MainThread2.getHandler();
                        // Inside the anonymous class, this refers to the WordChecker.Callback, not
                        // to LetterNotifier.
                        handler.post(new RequestTask(this, issue, request,
                                builder));
                    }
                });
    }

}
