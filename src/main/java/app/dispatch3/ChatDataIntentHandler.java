/*
 * Serves data requests that arrive as Intents by reading and writing four stores: a task table, a
 * record database, a cache database and a message cache. Each public method reads its arguments
 * from Intent extras named by the static key strings and works through the store's ResolverClient
 * or its helper methods. Where a ResultReceiver is supplied, it usually replies with code 1 and a
 * Bundle holding the answer under keyResult, or with code 2 when nothing was found. Task lists
 * read from the task table are parked in TaskStore, and only the id that storeResult returns is
 * sent back. Task and cache rows keep a one-bit marker in bit 0x100000 (1048576) of their flags
 * column, beside a count in the low bits.
 */
package app.dispatch3;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.text.TextUtils;

import app.bridge.ChatUtils;
import app.cache4.ResolverClient;
import app.cache4.CacheDatabase;
import app.cache4.MessageCache;
import app.cache4.RecordDatabase;
import app.cache4.TaskDatabase;
import app.chat.letter.ChatMessage;
import app.live.config.NamedHandlerThread;
import app.crypto.UiUtils;
import textutil.BuilderUtils;
import app.link2.BaseMessage;
import app.link2.MessageSession;
import app.session4.SessionManager;
import app.text.CommonHelper;
import app.text.UiHelper;

import com.lorvavan.letter.message.rong.LetterSysMsgContent;
import com.lorvavan.letter.message.rong.RongMessageJson;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one background HandlerThread and its Handler, created per instance, and the request
 * handlers. None of the handlers shown here posts itself to that thread, so the caller chooses
 * where each one runs. The handlers share no instance state; all of their data lives in the store
 * singletons.
 */
public class ChatDataIntentHandler {
    static {
        // The extra names are decoded once, when the class loads. Every handler reads its Intent
        // extras and writes its result Bundle with these fields, so the code that builds the
        // Intents must use the same fields rather than literal strings. Being static final, each
        // one has to be assigned in this block.
        keyAction = UiUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{});
        keyPayload = UiUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{});
        keyData = UiUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{});
        keyCount = UiUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{});
        keyOffset = UiUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{});
        keyOption = UiUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{});
        keyReceiver = UiUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{});
        keyTag = UiUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{});
        keyId = UiUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{});
        keyTimestamp = UiUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{});
        keyName = UiUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{});
        keyResult = UiUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{});
        UiUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{});
        keyMessageType = UiUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{});
        keyReadIndex = UiUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{});
        keyUserId = UiUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{});
        keyCreatedTime = UiUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{});
        keyType = UiUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{});
        keyExtra = UiUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{});
        keyState = UiUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{});
        keyIndex = UiUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{});
        // Starts false at class load; no method in this class sets it.
        initialized = false;
    }

    /**
     * Names shared between the senders of the Intents and these handlers. Their meaning depends on
     * the handler: keyData carries an id in one method, a type in another and a parcel in a third.
     */
    public static final String keyAction;
    public static final String keyPayload;
    public static final String keyData;
    public static final String keyCount;
    public static final String keyOffset;
    public static final String keyOption;
    public static final String keyReceiver;
    public static final String keyTag;
    public static final String keyId;
    public static final String keyTimestamp;
    public static final String keyName;
    public static final String keyResult;
    public static final String keyMessageType;
    public static final String keyReadIndex;
    /**
     * In updateReadTime this name carries a long time value, read with getLongExtra, rather than a
     * user id.
     */
    public static final String keyUserId;
    public static final String keyCreatedTime;
    public static final String keyType;
    public static final String keyExtra;
    public static final String keyState;
    public static final String keyIndex;

    /**
     * Builds the worker thread and binds a Handler to its looper. The thread has to be started
     * before getLooper is called, because HandlerThread.getLooper returns null for a thread that
     * is not alive; once the thread is started, the call waits until the looper is ready.
     */
    public ChatDataIntentHandler() {
        byte[] name = {};
        // The name bytes pass through xorDecode with a length equal to the array length, so every
        // byte in the array is XORed before it is read as UTF-8.
        handlerThread = new NamedHandlerThread(xorDecode(name, new byte[]{-123, -19}, name.length));
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public static boolean initialized;
    /**
     * Public and assigned only in the constructor. Callers may post work to handler, which runs it
     * on this thread.
     */
    public HandlerThread handlerThread;
    public Handler handler;

    /** XORs the first {@code length} bytes of {@code data} with the repeating {@code key} and reads them as UTF-8 */
    private static String xorDecode(byte[] data, byte[] key, int length) {
        // The key index k resets to 0 whenever it reaches key.length, so the key repeats. For
        // example, with length 3 and a two-byte key, data[0], data[1] and data[2] are XORed with
        // key[0], key[1] and key[0]. The array is changed in place, and length must not exceed
        // data.length, or indexing throws.
        for (int i = 0, k = 0; i < length; i++, k++) {
            if (k >= key.length) k = 0;
            data[i] ^= key[k];
        }
        // The whole array is decoded, not only the first length bytes, so any bytes past length
        // are kept as they are.
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Writes the tasks pending for the given id into the task database, updating the rows that exist
     */
    public final void upsertPendingMessages(Intent intent) {
        // The keyData extra is the id under which a task list was left in
        // TaskStore.pendingResults.
        String msgId = intent.getStringExtra(keyData);
        ArrayList<TaskInfo> tasks = TaskStore.pendingResults.get(msgId);
        if (tasks != null) tasks.remove(msgId);
        // Nothing pending for this id
        if (tasks == null || tasks.isEmpty()) return;

        TaskDatabase taskDatabase = TaskDatabase.getInstance();
        List<ContentValues> images = new ArrayList<>();

        // Each task is first checked with isValid and skipped if it fails. Valid tasks are then
        // either updated at once, row by row, or collected into images for a single bulk insert
        // after the loop.
        for (TaskInfo task : tasks) {
            if (!taskDatabase.isValid(task)) continue;
            // fileType is forced to 1 before the lookup, so the search, the update and any insert
            // all use the pair (taskId, 1) to name the row. The caller's task objects are changed
            // by this.
            task.fileType = 1;
            TaskInfo taskInfo = taskDatabase.findTask(task.taskId, task.fileType);
            // Exists task in database, then update task
            if(taskInfo != null) {
                ContentValues values = new ContentValues();
                values.put(TaskDatabase.urlColumn, task.taskId);
                if (!TextUtils.isEmpty(task.fileUrl))
                    values.put(TaskDatabase.nameColumn, task.fileUrl);
                if (!TextUtils.isEmpty(task.filePath))
                    values.put(TaskDatabase.pathColumn, task.filePath);
                values.put(TaskDatabase.statusColumn, task.port);
                values.put(TaskDatabase.progressColumn, task.serverPort);
                values.put(TaskDatabase.retryColumn, task.statusCode);
                values.put(TaskDatabase.extraColumn, task.checksum);
                values.put(TaskDatabase.errorColumn, task.localPort);
                values.put(TaskDatabase.errorMessageColumn, task.fileSize);
                if(!TextUtils.isEmpty(task.fileName))
                    values.put(TaskDatabase.mimeColumn, task.fileName);
                values.put(TaskDatabase.timestampColumn, task.transferredBytes);
                values.put(TaskDatabase.partColumn, task.doneCount);
                values.put(TaskDatabase.sizeColumn, task.errorCode);
                values.put(TaskDatabase.speedColumn, task.chunkIndex);
                // The marker bit is kept if either the incoming or the stored task has flags == 1,
                // so an update never clears it. For example, stored flags 1, incoming flags 0 and
                // chunkCount 3 gives 1048576 | 3 = 1048579.
                int extraFlags = (task.flags == 1 || taskInfo.flags == 1) ? 1048576 : 0;
                values.put(TaskDatabase.flagsColumn, extraFlags | task.chunkCount);
                values.put(TaskDatabase.referrerColumn, task.json);
                values.put(TaskDatabase.tagColumn, task.parentPath);
                taskDatabase.updateTask(task.taskId, task.fileType, values);
                // Skips the insert path below for a row that already exists.
                continue;
            }

            // Not exists task in database, then insert task
            ContentValues values = new ContentValues();
            values.put(TaskDatabase.urlColumn, task.taskId);
            values.put(TaskDatabase.nameColumn, task.fileUrl);
            values.put(TaskDatabase.pathColumn, task.filePath);
            values.put(TaskDatabase.statusColumn, task.port);
            values.put(TaskDatabase.progressColumn, task.serverPort);
            values.put(TaskDatabase.retryColumn, task.statusCode);
            values.put(TaskDatabase.extraColumn, task.checksum);
            values.put(TaskDatabase.indexColumn, task.fileType);
            values.put(TaskDatabase.errorColumn, task.localPort);
            values.put(TaskDatabase.errorMessageColumn, task.fileSize);
            values.put(TaskDatabase.mimeColumn, task.fileName);
            values.put(TaskDatabase.timestampColumn, task.transferredBytes);
            values.put(TaskDatabase.partColumn, task.doneCount);
            values.put(TaskDatabase.sizeColumn, task.errorCode);
            values.put(TaskDatabase.speedColumn, task.chunkIndex);
            values.put(TaskDatabase.tagColumn, task.parentPath);
            int extraFlags = task.flags == 1 ? 1048576 : 0;
            values.put(TaskDatabase.flagsColumn, extraFlags | task.chunkCount);
            values.put(TaskDatabase.referrerColumn, task.json);
            images.add(values);
        }


        // Without a client, the queued inserts are dropped, but the updates made inside the loop
        // are already applied.
        ResolverClient client = taskDatabase.getClient();
        if (client == null) return;
        try {
            if (!images.isEmpty()) {
                ContentValues[] contentValues = images.toArray(new ContentValues[images.size()]);
                // Endpoint 5 is the same task endpoint that queryMessagesForSync and
                // queryMessagesByTypes query, so rows inserted here come back through those reads.
                if (client.bulkInsert(Endpoints.getEndpoint(5), contentValues)) {
                    xorDecode(new byte[]{}, new byte[]{-32, 80}, 21);
                    xorDecode(new byte[]{}, new byte[]{-58, 64}, 33);
                }
            }
        } catch (Exception exception) {
            // Only the bulk insert is guarded. The failure is logged with the exception and the
            // queued rows, and the caller gets nothing back.
            StringBuilder builder = UiHelper.printAndNewBuilder(exception);
            ChatUtils.appendExceptionMessage(builder,
                    xorDecode(new byte[]{}, new byte[]{-94, 84}, 12), exception);
            taskDatabase.logMessage(builder.append(xorDecode(new byte[]{}, new byte[]{-95, 60}, 25))
                    .append(images.toString()).toString());
        }
    }

    /** Updates the version and times of a record and refreshes its cached timestamps */
    public final void updateReadTime(Intent intent) {

        // Stays 0 unless the update runs and matches rows. The value goes back to the caller under
        // keyResult in every case.
        int result = 0;
        // Only recordType 1, the default, touches a database. Any other type still gets a reply,
        // with result 0.
        int recordType = intent.getIntExtra(keyType, 1);
        long messageTime = intent.getLongExtra(keyCreatedTime, 0);
        String messageId = intent.getStringExtra(keyId);
        // The time is read from the keyUserId extra, and the read index from keyReadIndex. Both
        // default to 0 when absent.
        long lastReadTime = intent.getLongExtra(keyUserId, 0);
        long lastReadIndex = intent.getLongExtra(keyReadIndex, 0);
        String mineId = intent.getStringExtra(keyName);
        // The default 262 is written to COL_VERSION when the caller sends no keyData.
        int compareFlag = intent.getIntExtra(keyData, 262);

        ResultReceiver receiver = intent.getParcelableExtra(keyReceiver);
        // With no receiver the method returns before any database work, so the update depends on a
        // receiver being supplied.
        if (receiver == null) return;

        if (recordType == 1) {
            RecordDatabase recordDatabase = RecordDatabase.getInstance();
            if (!TextUtils.isEmpty(messageId)) {
                ResolverClient dbClient = recordDatabase.getClient();
                if (dbClient != null) {
                    ContentValues values = new ContentValues();
                    values.put(RecordDatabase.COL_VERSION, compareFlag);
                    values.put(RecordDatabase.COL_UPDATED_AT, messageTime);
                    // A time of 0 means none was given. The created-at column is then left as
                    // stored rather than overwritten with 0.
                    if (lastReadTime != 0)
                        values.put(RecordDatabase.COL_CREATED_AT, lastReadTime);
                    String actionName = Endpoints.getEndpoint(1);
                    // The selection binds three arguments in order: the message id, the read index
                    // as text, and the id from keyName. All three must match for a row to change.
                    result = dbClient.update(actionName,
                            values, xorDecode(new byte[]{}, new byte[]{32, -89}, 33),
                            new String[]{messageId, String.valueOf(lastReadIndex), mineId});
                    if (result > 0) {
                        // getTimestamps gives at least two slots: [0] is compared with 1 and [1]
                        // holds a time. Both checks below use the values read before either write.
                        long[] recordMessageTimes = recordDatabase.getTimestamps(messageId);
                        // The cached time is replaced when none is stored ([1] == 0), or when the
                        // new time is at least 15 * 60 * 1000 = 900000 ms later. Stored 1,000,000
                        // and new 1,900,000 gives a gap of 900,000, so the new time is cached; new
                        // 1,800,000 gives 800,000, so it is not.
                        if (recordMessageTimes[1] == 0
                                || (messageTime - recordMessageTimes[1]) >= 15 * 60 * 1000) {
                            recordDatabase.cacheTimestamp(messageId, messageTime);
                        }
                        // When slot [0] is not 1, the earlier time read into slot [1] is written
                        // back after the step above.
                        if (recordMessageTimes[0] != 1) {
                            recordDatabase.cacheTimestamp(messageId, recordMessageTimes[1]);
                        }
                    }
                }
            }
        }

        Bundle bundle = new Bundle();
        bundle.putInt(keyResult, result);
        // The reply is code 1 even when no row changed. Callers check the keyResult count instead.
        receiver.send(1, bundle);
    }

    /**
     * Loads the cached messages matching the given id and stores their times
     */
    public final void queryConversationMessages(Intent intent) {
        ResultReceiver receiver = intent.getParcelableExtra(keyReceiver);
        // Without a receiver the call ends before any query.
        if (receiver == null) return;

        String messageId = intent.getStringExtra(keyData);
        Bundle result = new Bundle();
        CacheDatabase cacheDatabase = CacheDatabase.getInstance();
        ArrayList<MessageInfo> tasks = new ArrayList<>();
        ResolverClient dbClient = cacheDatabase.getClient();
        if (dbClient != null) {

            Cursor cursor = null;
            try {
                String actionName = Endpoints.getEndpoint(2);
                // The selection is built by joining the id between two fixed fragments, with no
                // selection arguments. Null is passed as the projection, so every column comes
                // back.
                cursor = dbClient.query(actionName, null,
                        new StringBuilder()
                                .append(xorDecode(new byte[]{}, new byte[]{-108, -86}, 14))
                                .append(messageId)
                                .append(xorDecode(new byte[]{}, new byte[]{-77, -64}, 3))
                                .toString(),
                        null, null);

                // The single & means moveToFirst runs even when the count is 0. The earlier &&
                // still keeps a null cursor from being touched.
                if (cursor != null && cursor.getCount() > 0 & cursor.moveToFirst()) {
                    do {
                        MessageInfo task = new MessageInfo();
                        // Column indexes are looked up by name on every row, so this mapping does
                        // not depend on the order of the columns. The same mapping is used in
                        // queryLetterMessages.
                        task.content = cursor.getString(cursor.getColumnIndex(CacheDatabase.contentColumn));
                        task.extraData = cursor.getString(cursor.getColumnIndex(CacheDatabase.nameColumn));
                        task.type = cursor.getInt(cursor.getColumnIndex(CacheDatabase.typeColumn));
                        task.state = cursor.getInt(cursor.getColumnIndex(CacheDatabase.statusColumn));
                        task.extraTime = cursor.getLong(cursor.getColumnIndex(CacheDatabase.timeColumn));
                        task.time = cursor.getLong(cursor.getColumnIndex(CacheDatabase.updateTimeColumn));
                        task.direction = cursor.getInt(cursor.getColumnIndex(CacheDatabase.sizeColumn));
                        task.extraCode = cursor.getInt(cursor.getColumnIndex(CacheDatabase.flagColumn));
                        task.version = cursor.getInt(cursor.getColumnIndex(CacheDatabase.countColumn));
                        task.miniVersion = cursor.getInt(cursor.getColumnIndex(CacheDatabase.kindColumn));
                        task.extra1 = cursor.getString(cursor.getColumnIndex(CacheDatabase.extraColumn));
                        task.uid = cursor.getString(cursor.getColumnIndex(CacheDatabase.extraTwoColumn));
                        task.sid = cursor.getString(cursor.getColumnIndex(CacheDatabase.keyColumn));
                        tasks.add(task);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
                cacheDatabase.logMessage(new StringBuilder()
                        .append(xorDecode(new byte[]{}, new byte[]{-21, 4}, 12))
                        .append(e.getMessage())
                        .append(xorDecode(new byte[]{}, new byte[]{61, -78}, 29))
                        .append(tasks.toString()).toString());
            } finally {
                // Closed on every path, including after an exception.
                if(cursor != null) cursor.close();
            }
        }

        // The list goes into the Bundle even when it is empty, so the keyResult key is always
        // present.
        result.putParcelableArrayList(keyResult, tasks);
        // Each loaded row's time and content are passed to saveRecord before the reply, which
        // happens only when rows were found. The reply is code 1 when rows were loaded and code 2
        // when the list is empty.
        if (tasks.size() > 0) {
            for (MessageInfo task : tasks) {
                CacheDatabase.getInstance().saveRecord(task.time, task.content);
            }
            receiver.send(1, result);
        } else {
            receiver.send(2, result);
        }
    }

    /** Loads a page of conversation summaries from the record database */
    public final void queryMessagesByRange(Intent intent) {

        // The keyCount extra, default 100, goes in as the first argument of loadSummaries, and
        // keyOffset, default 0, as the second.
        int startIndex = intent.getIntExtra(keyCount, 100);
        int endIndex = intent.getIntExtra(keyOffset, 0);
        ResultReceiver resultReceiver = intent.getParcelableExtra(keyReceiver);
        if (resultReceiver == null) return;

        RecordDatabase recordDatabase = RecordDatabase.getInstance();
        ArrayList<MessageMeta> conversations = recordDatabase.loadSummaries(startIndex, endIndex);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(keyResult, conversations);
        // The reply is always code 1, whatever loadSummaries returned.
        resultReceiver.send(1, bundle);
    }

    /** Saves a batch of messages and their tasks into the record, cache and task databases */
    public final void saveMessageBatch(Intent intent) {
        // Check receive intent data valid
        ArrayList<MessageItem> items = intent.getParcelableArrayListExtra(keyData);
        // A null or empty batch is ignored. This method has no receiver, so it never replies.
        if (items == null || items.isEmpty()) return;

        // Each item is split into a message and a task kept at the same index, and the two lists
        // are written to different stores below.
        ArrayList<TaskInfo> tasks = new ArrayList<>(items.size());
        ArrayList<MessageInfo> messageInfos = new ArrayList<>(items.size());
        for (MessageItem item : items) {
            messageInfos.add(item.info); tasks.add(item.task);
        }

        // Then update news data to record of databases
        RecordDatabase recordDatabase = RecordDatabase.getInstance();

        ResolverClient dbClient = recordDatabase.getClient();
        if (dbClient != null) {
            try {
                // Builds one row per message for a single bulk insert into endpoint 1, the record
                // table that updateReadTime and checkMessageExists use. The result of bulkInsert
                // is not checked.
                ContentValues[] contentValues = new ContentValues[messageInfos.size()];
                for (int i = 0; i < messageInfos.size(); i++) {
                    MessageInfo message = messageInfos.get(i);
                    contentValues[i] = new ContentValues();
                    contentValues[i].put(RecordDatabase.COL_KEY, message.sid);
                    contentValues[i].put(RecordDatabase.COL_TITLE, message.content);
                    contentValues[i].put(RecordDatabase.COL_FLAGS, message.state);
                    contentValues[i].put(RecordDatabase.COL_CREATED_AT, message.extraTime);
                    contentValues[i].put(RecordDatabase.COL_UPDATED_AT, message.time);
                    contentValues[i].put(RecordDatabase.COL_TYPE, message.direction);
                    contentValues[i].put(RecordDatabase.COL_STATUS, message.type);
                    contentValues[i].put(RecordDatabase.COL_PATH, message.extraData);
                    contentValues[i].put(RecordDatabase.COL_VERSION, message.flag);
                    contentValues[i].put(RecordDatabase.COL_HIDDEN, message.extraCode);
                    contentValues[i].put(RecordDatabase.COL_SIZE, message.version);
                    contentValues[i].put(RecordDatabase.COL_PROGRESS, message.miniVersion);
                    contentValues[i].put(RecordDatabase.COL_LABEL, message.uid);
                    contentValues[i].put(RecordDatabase.COL_EXTRA, message.extra1);
                }
                dbClient.bulkInsert(Endpoints.getEndpoint(1), contentValues);
            } catch (Exception exception) {
                StringBuilder builder = UiHelper.printAndNewBuilder(exception);
                ChatUtils.appendExceptionMessage(builder,
                        xorDecode(new byte[]{}, new byte[]{-17, 126}, 12), exception);
                recordDatabase.logMessage(builder.append(xorDecode(new byte[]{}, new byte[]{-90, -28}, 39))
                        .append(messageInfos.toString()).toString());
            }
        }

        // This phase runs even if the record insert failed or had no client.
        MessageCache messageCache = MessageCache.getInstance();
        ArrayList<TaskInfo> unsupported = new ArrayList<>();

        // Tasks without a taskId are skipped here, but they still reach saveAll at the end.
        for (TaskInfo source : tasks) {
            if (TextUtils.isEmpty(source.taskId)) continue;
            TaskInfo target = messageCache.queryByKey(source.taskId);
            // For a key that is already cached, compareRecords decides. Result 1 merges the
            // incoming task into the cached one, and result 3 leaves it alone. Any other result
            // queues the cached record for the bulk insert, and an unknown key queues the incoming
            // task instead.
            if (target != null) {
                int result = messageCache.compareRecords(target, source);
                // 1: merge into the cached record, 3: keep the cached record as it is
                if (result == 1) {
                    messageCache.mergeRecord(source, target, null);
                } else if (result == 3){
                    continue;
                } else unsupported.add(target);
            } else unsupported.add(source);
        }
        ResolverClient client = messageCache.getClient();
        if (client != null) {
            try {
                ContentValues[] contentValues = new ContentValues[unsupported.size()];
                for (int i = 0; i < unsupported.size(); i++) {
                    TaskInfo task = unsupported.get(i);
                    contentValues[i] = new ContentValues();
                    contentValues[i].put(MessageCache.keyColumn, task.taskId);
                    // doneCount 1 sets the marker bit beside localPort. localPort 7 is stored as
                    // 0x100000 | 7 = 1048583, and otherwise as 7.
                    if (task.doneCount == 1)
                        contentValues[i].put( MessageCache.flagsColumn, 0x100000 | task.localPort);
                    else
                        contentValues[i].put( MessageCache.flagsColumn,  task.localPort );
                    contentValues[i].put(MessageCache.infoColumn, task.remark);
                    contentValues[i].put(MessageCache.timeColumn, task.createdTime);
                    contentValues[i].put(MessageCache.statusColumn, task.speedLimit);
                    contentValues[i].put(MessageCache.typeColumn, task.fileType);
                    // countColumn is written only for speedLimit 53, so other rows leave it to the
                    // provider. markColumn is set to 1 for speedLimit 2 or localPort 50008.
                    if (task.speedLimit == 53)
                        contentValues[i].put(MessageCache.countColumn, task.level);
                    contentValues[i].put(MessageCache.versionColumn, task.sortOrder);
                    contentValues[i].put(MessageCache.payloadColumn, task.extra);
                    if (task.speedLimit == 2 || task.localPort == 50008)
                        contentValues[i].put(MessageCache.markColumn, 1);
                }
                // Endpoint 3 is the message cache that updateSystemMessage and updateMessageType
                // update. An empty array is still passed when nothing was queued.
                boolean flag = client.bulkInsert(Endpoints.getEndpoint(3), contentValues);
                if (flag) {
                    LogUtils.logResult(xorDecode(new byte[]{}, new byte[]{92, -123}, 31), null);
                }
            } catch (Exception exception) {
                StringBuilder builder = UiHelper.printAndNewBuilder(exception);
                ChatUtils.appendExceptionMessage(builder,
                        xorDecode(new byte[]{}, new byte[]{19, 67}, 12), exception);
                messageCache.logMessage(builder.append(xorDecode(new byte[]{}, new byte[]{4, -44}, 23))
                        .append(unsupported.toString()).toString());
            }
        }

        // All tasks of the batch are finally handed to the task database, whatever happened in the
        // two steps above.
        TaskDatabase.getInstance().saveAll(tasks);
    }

    /** Loads the unfinished tasks for the given id and hands them over through the task store */
    public final void queryMessagesForSync(Intent intent) {

        ResultReceiver receiver = intent.getParcelableExtra(keyReceiver);
        // Without a receiver, nothing is queried.
        if (receiver == null) return;
        String messageId = intent.getStringExtra(keyData);
        TaskDatabase taskDatabase = TaskDatabase.getInstance();
        ArrayList<TaskInfo> tasks = new ArrayList<>();
        ResolverClient dbClient = taskDatabase.getClient();
        if (dbClient != null) {
            // The selection takes three arguments: a pattern built from the message id, then 50001
            // and 50008 as text.
            String selection = UiUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{});
            String[] selectionArgs = new String[3];
            StringBuilder builder = new StringBuilder();
            UiHelper.appendLogged(UiUtils.secondaryDecoder, new byte[]{}, new byte[]{}, builder, messageId);
            // The first argument is the message id followed by a decoded fragment, both collected
            // in the same builder.
            selectionArgs[0] = BuilderUtils.appendDecoded(UiUtils.secondaryDecoder, new byte[]{-34}, new byte[]{}, builder);
            selectionArgs[1] = String.valueOf(50001);
            selectionArgs[2] = String.valueOf(50008);
            String sortOrder = UiUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{});

            Cursor cursor = null;
            try {
                // Endpoint 5 is the task table written by upsertPendingMessages. The columns read
                // below mirror the ones written there, so a task survives a write and a read with
                // the same fields.
                cursor = dbClient.query(Endpoints.getEndpoint(5), null, selection, selectionArgs, sortOrder);
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        TaskInfo task = new TaskInfo();
                        task.taskId = cursor.getString(cursor.getColumnIndex(TaskDatabase.urlColumn));
                        task.fileUrl = cursor.getString(cursor.getColumnIndex(TaskDatabase.nameColumn));
                        task.filePath = cursor.getString(cursor.getColumnIndex(TaskDatabase.pathColumn));
                        task.port = cursor.getInt(cursor.getColumnIndex(TaskDatabase.statusColumn));
                        task.statusCode = cursor.getInt(cursor.getColumnIndex(TaskDatabase.retryColumn));
                        task.checksum = cursor.getString(cursor.getColumnIndex(TaskDatabase.extraColumn));
                        task.serverPort = cursor.getInt(cursor.getColumnIndex(TaskDatabase.progressColumn));
                        task.fileType = cursor.getInt(cursor.getColumnIndex(TaskDatabase.indexColumn));
                        task.localPort = cursor.getInt(cursor.getColumnIndex(TaskDatabase.errorColumn));
                        task.fileSize = cursor.getLong(cursor.getColumnIndex(TaskDatabase.errorMessageColumn));
                        task.fileName = cursor.getString(cursor.getColumnIndex(TaskDatabase.mimeColumn));
                        task.transferredBytes = cursor.getInt(cursor.getColumnIndex(TaskDatabase.timestampColumn));
                        task.doneCount = cursor.getInt(cursor.getColumnIndex(TaskDatabase.partColumn));
                        task.errorCode = cursor.getInt(cursor.getColumnIndex(TaskDatabase.sizeColumn));
                        task.chunkIndex = cursor.getInt(cursor.getColumnIndex(TaskDatabase.speedColumn));
                        // Unpacks the flags column: the marker bit is masked out of chunkCount and
                        // turned into flags = 1. Stored 1048581 gives chunkCount 5 and flags 1,
                        // while stored 5 gives chunkCount 5 and flags left at 0.
                        int flags = cursor.getInt(cursor.getColumnIndex( TaskDatabase.flagsColumn));
                        task.chunkCount = ~0x100000 & flags;
                        if ((flags & 0x100000 & 0x100000) == 1048576)
                            task.flags = 1;
                        task.parentPath = cursor.getString(cursor.getColumnIndex(TaskDatabase.tagColumn));
                        task.json = cursor.getString(cursor.getColumnIndex(TaskDatabase.referrerColumn));
                        tasks.add(task);
                    } while (cursor.moveToNext());
                }
            } catch (Exception ex) {
                // Rows read before the failure are kept, and the call falls through to the reply
                // below.
                ex.printStackTrace();
                taskDatabase.logMessage(new StringBuilder()
                        .append(xorDecode(new byte[]{}, new byte[]{117, -128}, 12))
                        .append(ex.getMessage())
                        .append(xorDecode(new byte[]{}, new byte[]{98, 1}, 16))
                        .append(tasks.toString())
                        .toString());
            } finally {
                if (cursor != null) cursor.close();
            }
        }

        // An empty result sends code 2 with a null Bundle. Otherwise the list is kept in
        // TaskStore, and only its id goes back under keyResult, so the receiver must fetch the
        // list from TaskStore.
        if (tasks.isEmpty()) receiver.send(2, null);
        else {
            Bundle bundle = new Bundle();
            String uuid = TaskStore.storeResult(tasks);
            bundle.putString(keyResult, uuid);
            receiver.send(1, bundle);
        }
    }

    /** Loads a page of unfinished tasks and hands them over through the task store */
    public final void queryMessagesByTypes(Intent intent) {

        // keyCount, default 100, and keyOffset, default 0, are not passed as selection arguments.
        // They are folded into the sort-order string below.
        int startIndex = intent.getIntExtra(keyCount, 100);
        int endIndex = intent.getIntExtra(keyOffset, 0);
        ResultReceiver receiver = intent.getParcelableExtra(keyReceiver);
        if (receiver == null) return;

        TaskDatabase taskDatabase = TaskDatabase.getInstance();
        ArrayList<TaskInfo> tasks = new ArrayList<>();
        ResolverClient dbClient = taskDatabase.getClient();
        if (dbClient != null) {
            String selection = UiUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{});
            // The two bound values match the second and third arguments used in
            // queryMessagesForSync, but there is no id filter here.
            String[] selectionArgs = new String[]{ String.valueOf(50001), String.valueOf(50008)};

            StringBuilder builder = new StringBuilder();
            // The sort-order string is built in one builder: a fragment with startIndex, then a
            // fragment with endIndex. appendDecodedNumber returns the finished string.
            ChatUtils.appendDecodedValue(UiUtils.secondaryDecoder, new byte[]{}, new byte[]{}, builder, startIndex);
            String sortOrder = ChatUtils.appendDecodedNumber(UiUtils.secondaryDecoder, new byte[]{}, new byte[]{},
                    builder, endIndex);

            Cursor cursor = null;
            try {
                cursor = dbClient.query(Endpoints.getEndpoint(5), null,
                        selection, selectionArgs, sortOrder);
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        TaskInfo task = new TaskInfo();
                        task.taskId = cursor.getString(cursor.getColumnIndex(TaskDatabase.urlColumn));
                        task.fileUrl = cursor.getString(cursor.getColumnIndex(TaskDatabase.nameColumn));
                        task.filePath = cursor.getString(cursor.getColumnIndex(TaskDatabase.pathColumn));
                        task.port = cursor.getInt(cursor.getColumnIndex(TaskDatabase.statusColumn));
                        task.statusCode = cursor.getInt(cursor.getColumnIndex(TaskDatabase.retryColumn));
                        task.serverPort = cursor.getInt(cursor.getColumnIndex(TaskDatabase.progressColumn));
                        task.fileType = cursor.getInt(cursor.getColumnIndex(TaskDatabase.indexColumn));
                        task.localPort = cursor.getInt(cursor.getColumnIndex(TaskDatabase.errorColumn));
                        task.fileSize = cursor.getLong(cursor.getColumnIndex(TaskDatabase.errorMessageColumn));
                        task.fileName = cursor.getString(cursor.getColumnIndex(TaskDatabase.mimeColumn));
                        task.transferredBytes = cursor.getInt(cursor.getColumnIndex(TaskDatabase.timestampColumn));
                        task.doneCount = cursor.getInt(cursor.getColumnIndex(TaskDatabase.partColumn));
                        task.errorCode = cursor.getInt(cursor.getColumnIndex(TaskDatabase.sizeColumn));
                        task.chunkIndex = cursor.getInt(cursor.getColumnIndex(TaskDatabase.speedColumn));
                        task.checksum = cursor.getString(cursor.getColumnIndex(TaskDatabase.extraColumn));
                        // The same unpacking as in queryMessagesForSync. Bit 0x100000 becomes
                        // flags = 1, and the remaining bits become chunkCount.
                        int flags = cursor.getInt(cursor.getColumnIndex(TaskDatabase.flagsColumn));
                        task.chunkCount = ~0x100000 & flags;
                        if ((flags & 0x100000 & 0x100000) == 1048576)
                            task.flags = 1;
                        task.parentPath = cursor.getString(cursor.getColumnIndex(TaskDatabase.tagColumn));
                        task.json = cursor.getString(cursor.getColumnIndex(TaskDatabase.referrerColumn));
                        tasks.add(task);
                    } while (cursor.moveToNext());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                taskDatabase.logMessage(new StringBuilder()
                        .append(xorDecode(new byte[]{}, new byte[]{97, -16}, 12))
                        .append(ex.getMessage())
                        .append(xorDecode(new byte[]{}, new byte[]{-18, -12}, 16))
                        .append(tasks.toString())
                        .toString());
            } finally {
                if(cursor != null) cursor.close();
            }
        }


        // Replies just like queryMessagesForSync: code 1 with a TaskStore id, or code 2 with a
        // null Bundle.
        boolean result = !tasks.isEmpty();

        if (result) {
            Bundle bundle = new Bundle();
            String uuid = TaskStore.storeResult(tasks);
            bundle.putString(keyResult, uuid);
            receiver.send(1, bundle);
        } else receiver.send(2, null);
    }

    /** Check if a message exists in the database */
    public final void checkMessageExists(Intent intent) {

        ResultReceiver receiver = intent.getParcelableExtra(keyReceiver);
        if (receiver == null) return;

        String messageId = intent.getStringExtra(keyId);
        // -1 marks a missing type. A missing id or type skips the query, and the reply says false.
        int messageType = intent.getIntExtra(keyMessageType, -1);
        boolean hasFilePath = false;

        if (!TextUtils.isEmpty(messageId) && messageType != -1) {

            RecordDatabase recordDatabase = RecordDatabase.getInstance();
            ResolverClient dbClient = recordDatabase.getClient();
            Cursor cursor = null;
            if (dbClient != null) {
                try {
                    String actionName = Endpoints.getEndpoint(1);
                    String[] columns = new String[]{RecordDatabase.COL_TITLE};
                    // Four arguments are bound: the id, the type, and the constants 2 and 3. Only
                    // the row count is used, so the single projected column is never read.
                    cursor = dbClient.query(actionName, columns,
                            xorDecode(new byte[]{}, new byte[]{112, 39}, 55),
                            new String[]{messageId, String.valueOf(messageType), String.valueOf(2),
                                    String.valueOf(3)}, null);
                    if (cursor != null && cursor.getCount() > 0) hasFilePath = true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // The log line carries the exception message, the id and the type, so a failed
                    // check can be traced to its inputs.
                    recordDatabase.logMessage(UiUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{83, 53})
                            + ex.getMessage()
                            + UiUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{})
                            + messageId
                            + UiUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{})
                            + messageType);
                } finally {
                    if(cursor != null) cursor.close();
                }
            }
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean(keyResult, hasFilePath);
        // The reply is always code 1. The answer is the boolean under keyResult, false on any
        // failure.
        receiver.send(1, bundle);
    }

    /** Loads the stored state of the given message ids from the record or the cache database */
    public final void queryMessageStates(Intent intent) {
        ResultReceiver receiver = intent.getParcelableExtra(keyReceiver);
        if (receiver == null) return;
        ArrayList<MessageInfo> tasks = null;
        // Only types 1 (record database) and 2 (cache database) lead to a lookup.
        int resultType = intent.getIntExtra(keyData, 0);
        ArrayList<String> keys = intent.getStringArrayListExtra(keyId);

        if (resultType != 2 && resultType != 1) {
            receiver.send(2, null);
        }
        if (keys == null || keys.isEmpty())
            receiver.send(2, null);

        Bundle result = new Bundle();
        if (resultType == 1) {
            RecordDatabase recordDatabase = RecordDatabase.getInstance();
            if (keys != null && !keys.isEmpty()) {
                ResolverClient dbClient = recordDatabase.getClient();
                if (dbClient != null) {
                    tasks = new ArrayList<>();
                    Cursor cursor = null;
                    try {
                        try {
                            String actionName = Endpoints.getEndpoint(1);
                            String keyColumn = RecordDatabase.COL_KEY;
                            // The values are read by position below, as key, time and status.
                            // Columns 0 to 2 must keep the order of this projection.
                            String[] columns = new String[]{keyColumn,
                                    UiUtils.secondaryDecoder.decode(new byte[]{-59, 96, -48, 9, -25, 79, -28, 72,
                                            -26, 68, -41, 85, -31, 76, -19, 8}, new byte[]{-120, 33}),
                                    RecordDatabase.COL_STATUS};

                            // The keys are joined straight into the selection text, with COL_TYPE
                            // compared to 2, and the rows are ordered by the key column. No
                            // selection arguments are bound.
                            String selection = new StringBuilder()
                                    .append(UiUtils.secondaryDecoder.decode(new byte[]{-84, -26, -67, -81, -112, -63, -7, -89},
                                            new byte[]{}))
                                    .append(TextUtils.join(UiUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{}), keys))
                                    .append(UiUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{}))
                                    .append(RecordDatabase.COL_TYPE)
                                    .append(UiUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{}))
                                    .append(2)
                                    .append(UiUtils.secondaryDecoder.decode(new byte[]{-38, -113, -88, -121, -81, -104, -38,
                                            -118, -93, -24}, new byte[]{}))
                                    .append(keyColumn).toString();

                            cursor = dbClient.query(actionName, columns, selection, null, null);
                            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                                do {
                                    MessageInfo task = new MessageInfo();
                                    task.sid = cursor.getString(0);
                                    task.time = cursor.getLong(1);
                                    task.type = cursor.getInt(2);
                                    tasks.add(task);
                                } while (cursor.moveToNext());
                            }
                        } catch (Exception ex) {
                            // A failure logs the message and the requested keys. Rows read before
                            // it stay in tasks.
                            ex.printStackTrace();
                            recordDatabase.logMessage(new StringBuilder()
                                    .append(xorDecode(new byte[]{}, new byte[]{-22, 38}, 12))
                                    .append(ex.getMessage())
                                    .append(xorDecode(new byte[]{}, new byte[]{-17, 12}, 26))
                                    .append(keys.toString())
                                    .toString());
                        }
                    } catch (Throwable ignored) {
                        // Errors are dropped here; the cursor is still closed below
                    } finally {
                        if (cursor != null) cursor.close();
                    }
                }
            }
        } else if (resultType == 2) {
            // Type 2 leaves both the lookup and its result to CacheDatabase.queryRecordsByKeys.
            tasks = CacheDatabase.getInstance().queryRecordsByKeys(keys);
        }

        // tasks stays null when the type is neither 1 nor 2, or when there is no client.
        result.putParcelableArrayList(keyResult, tasks);
        receiver.send(1, result);
    }

    /** Loads the newest entry from the record or the cache database */
    public final void queryLatestMessage(Intent intent) {
        // The local keyType hides the static field of the same name, so the extra name is
        // qualified with the class here.
        int keyType = intent.getIntExtra(ChatDataIntentHandler.keyType, 1);
        ResultReceiver receiver = intent.getParcelableExtra(keyReceiver);
        MessagePage contents;
        // Type 1 asks the record database, and type 2 asks the cache database, for one item from
        // the start. Any other type gives null and ends in code 2.
        if (keyType == 1) {
            contents = RecordDatabase.getInstance().searchItems(null, -1, 2, 1, 0);
        } else if (keyType == 2) {
            contents = CacheDatabase.getInstance().queryPage(null, 2, 1, 0);
        } else {
            contents = null;
        }

        Bundle resultBundle = new Bundle();
        // A null page, a null list and an empty list are all treated as no result.
        boolean isEmpty = contents == null || contents.items == null || contents.items.isEmpty();
        if (isEmpty) {
            resultBundle.putParcelable(keyResult, null);
            receiver.send(2, resultBundle);
        } else {
            // Only the first item of the page is returned.
            resultBundle.putParcelable(keyResult, contents.items.get(0));
            receiver.send(1, resultBundle);
        }
    }

    /** Loads the cached conversation records */
    @Deprecated
    public final void queryConversationList(Intent intent) {
        // Only type 3, the default, loads anything. Any other type replies with code 2.
        int keyType = intent.getIntExtra(ChatDataIntentHandler.keyType, 3);

        ResultReceiver receiver = intent.getParcelableExtra(keyReceiver);
        ArrayList<TaskInfo> taskInfos = null;
        if (keyType == 3) {
            MessageCache cache = MessageCache.getInstance();
            // Reads records through queryRecords with the arguments null, -1, true, 500 and 0, and
            // sends the whole list back.
            taskInfos = cache.queryRecords(null, -1, true, 500, 0);
        }

        Bundle resultBundle = new Bundle();
        boolean isEmpty = taskInfos == null || taskInfos.isEmpty();
        if (isEmpty) {
            resultBundle.putParcelable(keyResult, null);
            receiver.send(2, resultBundle);
        } else {
            resultBundle.putParcelableArrayList(keyResult, taskInfos);
            receiver.send(1, resultBundle);
        }
    }

    /** Reads a single stored time value from the cache database */
    public final void queryLatestTimestamp(Intent intent) {
        ResultReceiver receiver = intent.getParcelableExtra(keyReceiver);
        if (receiver == null) return;
        // Stays 0 when there is no client, no row or a failure. The caller cannot tell these cases
        // from a stored 0.
        long lastTime = 0;

        CacheDatabase cacheDatabase = CacheDatabase.getInstance();
        ResolverClient dbClient = cacheDatabase.getClient();
        Cursor cursor = null;
        if (dbClient != null) {
            try {
                // Endpoint 2 is not the URI here; it is the single selection argument. The first
                // column of the first row gives the result.
                cursor = dbClient.query(UiUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{105, -105}),
                        new String[]{UiUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{})},
                        UiUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{}),
                        new String[]{Endpoints.getEndpoint(2)}, null);
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    lastTime = cursor.getLong(0);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                cacheDatabase.logMessage(new StringBuilder()
                        .append(xorDecode(new byte[]{}, new byte[]{-21, -56}, 12))
                        .append(ex.getMessage())
                        .append(xorDecode(new byte[]{}, new byte[]{-125, -107}, 24)).toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        // The reply is always code 1, with the time under keyResult.
        Bundle bundle = new Bundle();
        bundle.putLong(keyResult, lastTime);
        receiver.send(1, bundle);
    }

    /** Loads the state of the given conversations from the record or the cache database */
    public final void queryGroupMessageIds(Intent intent) {
        ArrayList<String> groupKeys = intent.getStringArrayListExtra(keyData);
        ResultReceiver receiver = intent.getParcelableExtra(keyReceiver);

        int type = intent.getIntExtra(keyType, -1);
        // Only types 1 and 2 are served. Another type, or an empty key list, ends with code 2 when
        // a receiver exists.
        if (type != 2 && type != 1) {
            if (receiver != null) receiver.send(2, null);
            return;
        } else if (groupKeys.isEmpty()) {
            if (receiver != null) receiver.send(2, null);
            return;
        }

        ArrayList<MessageMeta> tasks = null;

        // Without a receiver, nothing is queried.
        if (receiver != null) {
            if (type == 1) {
                RecordDatabase recordDatabase = RecordDatabase.getInstance();
                // Type 1 leaves the counts to RecordDatabase.loadCounts.
                tasks = recordDatabase.loadCounts(groupKeys);
            } else if (type == 2) {
                CacheDatabase cacheDatabase = CacheDatabase.getInstance();
                tasks = new ArrayList<>();
                ResolverClient dbClient;
                if (!groupKeys.isEmpty() && (dbClient = cacheDatabase.getClient()) != null) {
                    // Keeps a copy of the requested keys. Each key returned by the query is struck
                    // off, so the keys left over are those with no cached row.
                    ArrayList<String> missingKeys = new ArrayList<>(groupKeys.size());
                    missingKeys.addAll(groupKeys);
                    boolean queried = true;
                    Cursor cursor = null;
                    try {
                        String actionName = Endpoints.getEndpoint(2);
                        String keyColumn = CacheDatabase.keyColumn;
                        String[] columns = new String[]{keyColumn, CacheDatabase.updateTimeColumn,
                                UiUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{-30, -3})};
                        // The keys are joined into the selection text, with one bound argument, 2,
                        // and the rows are ordered by the key column. The three values are read by
                        // position as key, update time and count.
                        String selection = new StringBuilder()
                                .append(UiUtils.secondaryDecoder.decode(new byte[]{0, 112, 18, 112, 6, 119, 78, 36, 76, 36,
                                        50, 74, 55, 36, 0, 109, 23, 36, 58, 74, 83, 44}, new byte[]{}))
                                .append(TextUtils.join(UiUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{}), groupKeys))
                                .append(UiUtils.secondaryDecoder.decode(new byte[]{57, 26, 87, 104, 95, 111, 64, 26, 82, 99, 48},
                                        new byte[]{}))
                                .append(keyColumn).toString();
                        cursor = dbClient.query(actionName, columns, selection,
                                new String[]{String.valueOf(2)}, null);
                        // A null cursor clears queried, so no placeholders are added when the
                        // provider returned nothing at all.
                        if (cursor == null) {
                            queried = false;
                        } else if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                            do {
                                MessageMeta meta = new MessageMeta();
                                meta.label = cursor.getString(0);
                                meta.updateTime = cursor.getLong(1);
                                meta.count = cursor.getInt(2);
                                // remove strikes off only one copy. If a key is requested twice
                                // but returned once, one copy stays and also gets a placeholder.
                                missingKeys.remove(meta.label);
                                tasks.add(meta);
                            } while (cursor.moveToNext());
                        }
                    } catch (Exception ex) {
                        // An exception leaves queried true, so every key not yet read still gets a
                        // placeholder below.
                        ex.toString();
                        cacheDatabase.logMessage(new StringBuilder()
                                .append(xorDecode(new byte[]{}, new byte[]{-63, -68}, 12))
                                .append(ex.getMessage())
                                .append(xorDecode(new byte[]{}, new byte[]{-53, 125}, 37))
                                .append(groupKeys.toString())
                                .toString());
                    } finally {
                        if (cursor != null) cursor.close();
                    }
                    // Keys without a cached row are reported with the current time
                    if (queried && !missingKeys.isEmpty()) {
                        for (String key : missingKeys) {
                            MessageMeta meta = new MessageMeta();
                            meta.label = key;
                            meta.updateTime = System.currentTimeMillis();
                            meta.count = 0;
                            tasks.add(meta);
                        }
                    }
                }
            }

            // Code 2 is sent when nothing was found. For type 2 with a working client,
            // placeholders mean the list is only empty if the query returned no cursor.
            if (tasks == null || tasks.isEmpty()) {
                receiver.send(2, null);
            } else {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList(keyResult, tasks);
                receiver.send(1, bundle);
            }
        }
    }

    /** Deletes a record or cache entry and refreshes the conversation summary in the message cache */
    public final void updateSystemMessage(Intent intent) {
        ResultReceiver receiver = intent.getParcelableExtra(keyReceiver);
        // The keyData extra picks the store: 1 for the record table, 2 for the cache. Any other
        // value returns with no reply.
        int messageType = intent.getIntExtra(keyData, 0);
        String messageKey = intent.getStringExtra(keyId);
        intent.getStringExtra(keyExtra);
        long messageTimestamp = intent.getLongExtra(keyTimestamp, 0);
        String mineId = intent.getStringExtra(keyName);
        int result = 0;

        MessagePage page;
        if (messageType == 1) {
            // An empty key ends the call with no reply and no change.
            if (TextUtils.isEmpty(messageKey))
                return;

            RecordDatabase recordDatabase = RecordDatabase.getInstance();
            ResolverClient dbClient;
            if (!TextUtils.isEmpty(messageKey) && (dbClient = recordDatabase.getClient()) != null) {
                String actionName = Endpoints.getEndpoint(1);
                // Deletes the rows matching the key, the timestamp as text, and the id from
                // keyName. The number of deleted rows is later used to decide whether to reply.
                result = dbClient.delete(actionName,
                        xorDecode(new byte[]{}, new byte[]{33, -16}, 34),
                        new String[]{messageKey, String.valueOf(messageTimestamp), mineId});
            } else {
                result = 0;
            }
            // After the delete, asks for the newest remaining item under this key, so the summary
            // can be rebuilt from it.
            page = RecordDatabase.getInstance().searchItems(messageKey, -1, -1, 1, 0);
        } else if (messageType == 2) {
            // For type 2, the value returned by saveRecord stands in for the result, and a page
            // for the key is loaded from the cache.
            result = CacheDatabase.getInstance().saveRecord(messageTimestamp, mineId);
            page = CacheDatabase.getInstance().queryPage(messageKey, -1, 1, 0);
        } else return;

        ArrayList<MessageInfo> messageInfos = page.items;
        if (messageInfos != null) {
            String content;
            long time;
            int type;
            // An empty page resets the summary to empty content, time 0 and type 0.
            if (messageInfos.size() != 0) {
                MessageInfo latestMessage = messageInfos.get(0);
                // Items with direction 1 get a prefix unless their type is 1048584. The builder
                // starts from UiHelper.appendLabel with a string resource, or from the session's
                // displayName in the other branch. A two-byte suffix and the content are then
                // added through appendTwoStrings.
                if (latestMessage.direction == 1) {
                    int flag = latestMessage.type;
                    content = latestMessage.content;
                    String ownId = SessionManager.instance.getSessionId();
                    String userName = SessionManager.instance.getSession().displayName;
                    String logTag = MessageCache.logTag;

                    if (flag != 1048584) {
                        StringBuilder contentBuilder;
                        String suffix;
                        if (TextUtils.equals(SessionManager.instance.getSessionId(), ownId)) {
                            contentBuilder = new StringBuilder();
                            UiHelper.appendLabel(R.string.fj, contentBuilder);
                            suffix = xorDecode(new byte[]{93, -11}, new byte[]{103, -43}, 2);
                        } else {
                            contentBuilder = UiHelper.newBuilderFrom(userName);
                            suffix = xorDecode(new byte[]{-18, -77}, new byte[]{-44, -109}, 2);
                        }

                        content = CommonHelper.appendTwoStrings(contentBuilder, suffix, content);
                    }
                } else {
                    new ArrayList<>().add(latestMessage.sid);
                    content = latestMessage.content;
                }
                // The summary time and type come from the newest item, whatever its direction.
                time = latestMessage.time;
                type = latestMessage.type;
            } else {
                content = "";
                time = 0;
                type = 0;
            }

            // Write the new summary into the message cache
            if (messageType == 1) {
                MessageCache messageCache = MessageCache.getInstance();
                ResolverClient dbClient = messageCache.getClient();
                if (dbClient != null) {
                    try {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(MessageCache.infoColumn, content);
                        contentValues.put(MessageCache.timeColumn, time);
                        contentValues.put(MessageCache.statusColumn, type);
                        String actionName = Endpoints.getEndpoint(3);
                        String[] whereArgs = new String[]{messageKey};
                        dbClient.update(actionName, contentValues,
                                xorDecode(new byte[]{}, new byte[]{71, -104}, 5), whereArgs);
                    } catch (Exception ex) {
                        // The log line carries the key, the content, the time and the type that
                        // failed to store.
                        StringBuilder builder = UiHelper.printAndNewBuilder(ex);
                        builder.append(UiUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{}));
                        builder.append(ex.getMessage());
                        UiHelper.appendLogged(UiUtils.secondaryDecoder, new byte[]{}, new byte[]{}, builder, messageKey);
                        UiHelper.appendLogged(UiUtils.secondaryDecoder, new byte[]{}, new byte[]{}, builder, content);
                        StringBuilder timeBuilder = builder.append(UiUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{}))
                                .append(time);
                        messageCache.logMessage(ChatUtils.appendDecodedNumber(UiUtils.secondaryDecoder, new byte[]{},
                                new byte[]{}, timeBuilder, type));
                    }
                }
            }
        }
        // A reply, always code 1 with no Bundle, is sent only when something was deleted or saved.
        // Otherwise the receiver hears nothing.
        if (result > 0 && receiver != null) {
            receiver.send(1, null);
        }
    }

    /** Clears the last message summary of the given conversations in the message cache */
    public final void deleteMessages(Intent intent) {
        ArrayList<String> messageIds = intent.getStringArrayListExtra(keyData);

        MessageCache messageCache = MessageCache.getInstance();
        // A null or empty list does nothing. Ids with no cached entry are skipped quietly.
        if (messageIds == null || messageIds.isEmpty()) return;
        for (String messageId : messageIds) {
            TaskInfo task = messageCache.queryByKey(messageId);
            if (task != null) {
                // Clears the summary fields of the cached entry, then merges it against an empty
                // TaskInfo. This is the same merge call that saveSingleMessage uses.
                task.remark = "";
                task.createdTime = 0;
                task.speedLimit = 0;
                task.sortOrder = 0;
                task.level = 0;
                TaskInfo info = new TaskInfo();
                messageCache.mergeRecord(task, info, null);
                String logTag = MessageCache.logTag;
                // Each cleared entry is logged with its fileUrl and id under the message cache's
                // log tag.
                ChatUtils.appendAndLog(new StringBuilder()
                        .append(xorDecode(new byte[]{}, new byte[]{100, 25}, 20))
                        .append(task.fileUrl),
                        xorDecode(new byte[]{}, new byte[]{-21, -122}, 5), messageId, logTag);
            }
        }
    }

    /** Inserts a task into the task database or updates the stored one */
    public final void insertMessage(Intent intent) {
        TaskInfo parcelTask = intent.getParcelableExtra(keyData);
        TaskDatabase taskDatabase = TaskDatabase.getInstance();
        boolean isValid = taskDatabase.isValid(parcelTask);
        if (isValid) {
            // The lookup uses the incoming taskId and fileType unchanged, unlike
            // upsertPendingMessages, which forces fileType to 1.
            TaskInfo task = taskDatabase.findTask(parcelTask.taskId, parcelTask.fileType);
            if (task == null) {
                // A task not yet stored is saved whole through TaskDatabase.save.
                taskDatabase.save(parcelTask);
            } else {
                // An update writes only some columns. Empty strings keep the stored value,
                // priorityColumn is written here but not in upsertPendingMessages, and the
                // counters are left as stored.
                ContentValues values = new ContentValues();
                values.put(TaskDatabase.urlColumn, parcelTask.taskId);
                if (!TextUtils.isEmpty(parcelTask.fileUrl))
                    values.put(TaskDatabase.nameColumn, parcelTask.fileUrl);
                if (!TextUtils.isEmpty(parcelTask.filePath))
                    values.put(TaskDatabase.pathColumn, parcelTask.filePath);
                values.put(TaskDatabase.statusColumn, parcelTask.port);
                values.put(TaskDatabase.progressColumn, parcelTask.serverPort);
                values.put(TaskDatabase.retryColumn, parcelTask.statusCode);
                if (!TextUtils.isEmpty(parcelTask.fileName))
                    values.put(TaskDatabase.mimeColumn, parcelTask.fileName);
                values.put(TaskDatabase.priorityColumn, parcelTask.priority);
                if (!TextUtils.isEmpty(parcelTask.checksum))
                    values.put(TaskDatabase.extraColumn, parcelTask.checksum);
                // Only the incoming task decides the marker bit, so an update with flags 0 clears
                // a stored bit. upsertPendingMessages instead keeps it.
                int extras = (parcelTask.flags == 1) ? 1048576 : 0;
                values.put(TaskDatabase.flagsColumn, extras | parcelTask.chunkCount);
                values.put(TaskDatabase.tagColumn, parcelTask.parentPath);

                taskDatabase.updateTask(parcelTask.taskId, parcelTask.fileType, values);
            }
        }
    }

    /** Loads the cached messages that belong to a letter system message */
    public final void queryLetterMessages(Intent intent) {
        LetterSysMsgContent letterSysMsgContent = intent.getParcelableExtra(keyData);
        ResultReceiver receiver = intent.getParcelableExtra(ChatDataIntentHandler.keyReceiver);

        CacheDatabase cacheDatabase = CacheDatabase.getInstance();
        // The lookup text comes from the extra1 payload through getMessageContent, and it is used
        // to match cached rows below.
        String text = RongMessageJson.getMessageContent(letterSysMsgContent.extra1);
        ArrayList<MessageInfo> tasks = new ArrayList<>();
        ResolverClient dbClient = cacheDatabase.getClient();
        Cursor cursor = null;
        if (dbClient != null) {
            try {
                String actionName = Endpoints.getEndpoint(2);

                StringBuilder selectionBuilder = new StringBuilder();
                // Single quotes are doubled so the text can sit inside a quoted literal in the
                // selection. O'Neil becomes O''Neil.
                selectionBuilder.append(xorDecode(new byte[]{-8, -123, -23, -113, -4, -52, -67, -79, -44, -74, -40,
                        -35, -70, -40}, new byte[]{-99, -3}, 14))
                        .append(text.replace("'", "''"))
                        .append(xorDecode(new byte[]{}, new byte[]{88, 49}, 3));
                cursor = dbClient.query(actionName, null, selectionBuilder.toString(),
                        null, null);

                if (cursor != null) {
                    boolean hasRows = cursor.getCount() > 0;
                    // Both sides of the single & are evaluated, so moveToFirst runs even when
                    // there are no rows.
                    if (cursor.moveToFirst() & hasRows) {
                        do {
                            MessageInfo task = new MessageInfo();
                            task.content = cursor.getString(cursor.getColumnIndex(CacheDatabase.contentColumn));
                            task.extraData = cursor.getString(cursor.getColumnIndex(CacheDatabase.nameColumn));
                            task.type = cursor.getInt(cursor.getColumnIndex(CacheDatabase.typeColumn));
                            task.state = cursor.getInt(cursor.getColumnIndex(CacheDatabase.statusColumn));
                            task.extraTime = cursor.getLong(cursor.getColumnIndex(CacheDatabase.timeColumn));
                            task.time = cursor.getLong(cursor.getColumnIndex(CacheDatabase.updateTimeColumn));
                            task.direction = cursor.getInt(cursor.getColumnIndex(CacheDatabase.sizeColumn));
                            task.extraCode = cursor.getInt(cursor.getColumnIndex(CacheDatabase.flagColumn));
                            task.version = cursor.getInt(cursor.getColumnIndex(CacheDatabase.countColumn));
                            task.miniVersion = cursor.getInt(cursor.getColumnIndex(CacheDatabase.kindColumn));
                            task.extra1 = cursor.getString(cursor.getColumnIndex(CacheDatabase.extraColumn));
                            task.uid = cursor.getString(cursor.getColumnIndex(CacheDatabase.extraTwoColumn));
                            task.sid = cursor.getString(cursor.getColumnIndex(CacheDatabase.keyColumn));
                            tasks.add(task);
                        } while (cursor.moveToNext());
                    }
                }
            } catch (Exception ex) {
                // Failures are only printed, not written to the database log. The list sent back
                // may be partial or empty.
                ex.printStackTrace();
            } finally {
                if(cursor != null) cursor.close();
            }
        }

        Bundle bundle = new Bundle();

        bundle.putParcelableArrayList(keyResult, tasks);
        // The reply is always code 1, even with an empty list. Unlike queryConversationMessages,
        // the rows are not passed to saveRecord.
        receiver.send(1, bundle);
    }

    /** Loads a single record matching the url of the given session */
    public final void queryMessageById(Intent intent) {

        BaseMessage messageSession = (MessageSession) intent.getParcelableExtra(keyData);

        ResultReceiver resultReceiver = intent.getParcelableExtra(keyReceiver);

        RecordDatabase recordDatabase = RecordDatabase.getInstance();
        // Looks the item up by the session's url together with the constant 73.
        MessageInfo task = recordDatabase.loadItem(messageSession.url, 73);
        Bundle bundle = new Bundle();
        // A found item goes back with code 1. Otherwise code 2 is sent, with a null value under
        // keyResult.
        if(task != null) {
            bundle.putParcelable(keyResult, task);
            resultReceiver.send(1, bundle);
        } else {
            bundle.putParcelable(keyResult, null);
            resultReceiver.send(2, bundle);
        }
    }

    /** Merges a single task into the message cache */
    public final void saveSingleMessage(Intent intent) {
        TaskInfo parcelTask = intent.getParcelableExtra(keyData);

        // A missing parcel is ignored.
        if (parcelTask ==null) return;
        MessageCache messageCache = MessageCache.getInstance();
        TaskInfo comparator = new TaskInfo();
        // Merges the task against a new, empty TaskInfo, the same pattern deleteMessages uses
        // after clearing fields.
        messageCache.mergeRecord(parcelTask, comparator, null);
    }

    /** Updates the count column of a cached conversation */
    public final void updateMessageType(Intent intent) {
        String messageId = intent.getStringExtra(keyId);
        // The status defaults to 0 and is written to countColumn, on the one row whose key matches
        // messageId.
        int status = intent.getIntExtra(keyData, 0);

        MessageCache messageCache = MessageCache.getInstance();
        ResolverClient dbClient = messageCache.getClient();
        if (dbClient != null) {
            try {
                ContentValues values = new ContentValues();
                // The key column is also set to the id itself, so the matched row keeps the same
                // key.
                values.put(MessageCache.keyColumn, messageId);
                values.put(MessageCache.countColumn, status);
                String actionName = Endpoints.getEndpoint(3);
                String whereClause = xorDecode(new byte[]{}, new byte[]{-20, -111}, 5);
                String[] whereArgs = new String[]{messageId};
                dbClient.update(actionName, values, whereClause, whereArgs);
            } catch (Exception ex) {
                StringBuilder builder = UiHelper.printAndNewBuilder(ex);
                ChatUtils.appendExceptionMessage(builder,
                        xorDecode(new byte[]{}, new byte[]{6, 24}, 12), ex);
                // A failure is logged with the id that was being updated.
                messageCache.logMessage(builder.append(xorDecode(new byte[]{}, new byte[]{1, -47}, 28))
                        .append(messageId.toString()).toString());
            }
        }
    }

    /** Updates the version column of a record */
    public final void updateMessageExtra(Intent intent) {
        int recordType = intent.getIntExtra(keyType, 1);
        String messageId = intent.getStringExtra(keyId);
        // The extras differ from updateReadTime: the time comes from keyReadIndex, the id from
        // keyData, and the version from keyResult with default 2.
        long lastReadTime = intent.getLongExtra(keyReadIndex, 0);
        String mineId = intent.getStringExtra(keyData);
        int compareFlag = intent.getIntExtra(keyResult, 2);

        // Only recordType 1, the default, is handled. No reply is sent in any case.
        if (recordType == 1) {
            RecordDatabase recordDatabase = RecordDatabase.getInstance();

            if (!TextUtils.isEmpty(messageId)) {
                ResolverClient dbClient = recordDatabase.getClient();
                if (dbClient != null) {
                    ContentValues values = new ContentValues();
                    values.put(RecordDatabase.COL_VERSION, compareFlag);
                    String actionName = Endpoints.getEndpoint(1);
                    // Only COL_VERSION changes. The three arguments, id, time as text and the
                    // keyData id, must all match for a row to change.
                    dbClient.update(actionName, values,
                            xorDecode(new byte[]{}, new byte[]{45, -124}, 35),
                            new String[]{messageId, String.valueOf(lastReadTime), mineId});
                }
            }
        }
    }

    /** Stores a session or chat message in the record database or the message cache */
    public final void updateBusinessMessage(Intent intent) {
        Parcelable parcelValue = intent.getParcelableExtra(keyData);

        // A missing parcel is ignored. The two instanceof checks below run one after the other,
        // not as if/else.
        if (parcelValue == null) return;

        if (parcelValue instanceof MessageSession) {
            RecordDatabase recordDatabase = RecordDatabase.getInstance();
            // Sessions are stored through RecordDatabase.updateFromParcel.
            recordDatabase.updateFromParcel(parcelValue);
        }

        if (parcelValue instanceof ChatMessage) {
            ChatMessage chatMessage = (ChatMessage) parcelValue;
            // A chat message whose systemId is in SYSTEM_IDS only updates extraColumn of a cache
            // row. Any other chat message is stored in the record database, and only when its
            // groupId is empty.
            if (LetterSysMsgContent.SYSTEM_IDS.contains(chatMessage.systemId)) {
                CacheDatabase cacheDatabase = CacheDatabase.getInstance();
                ResolverClient dbClient = cacheDatabase.getClient();

                if (dbClient != null && parcelValue instanceof ChatMessage) {

                    String userId = chatMessage.systemId;
                    String content = chatMessage.extraText;
                    // sendTime is turned into text so it can be bound as a selection argument.
                    // String.valueOf then returns it unchanged.
                    String sendTime = CommonHelper.appendLongString(new StringBuilder(), chatMessage.sendTime, "");

                    ContentValues values = new ContentValues();
                    values.put(CacheDatabase.extraColumn, content);

                    try {
                        String actionName = Endpoints.getEndpoint(2);
                        String whereClause = xorDecode(new byte[]{}, new byte[]{-3, -107}, 23);
                        // The cache row is matched by systemId and send time. If no row matches,
                        // nothing is written and no error is raised.
                        String[] whereArgs = new String[]{userId, String.valueOf(sendTime)};

                        dbClient.update(actionName, values, whereClause, whereArgs);
                    } catch (Exception ex) {
                        StringBuilder builder = UiHelper.printAndNewBuilder(ex);
                        ChatUtils.appendExceptionMessage(builder,
                                xorDecode(new byte[]{}, new byte[]{-61, -62}, 12), ex);
                        // A failure is logged with the values that were to be written.
                        cacheDatabase.logMessage(builder.append(xorDecode(new byte[]{}, new byte[]{82, 60}, 30))
                                .append(values.toString()).toString());
                    }
                }
            } else {
                if (TextUtils.isEmpty(chatMessage.groupId)) {
                    RecordDatabase recordDatabase = RecordDatabase.getInstance();
                    recordDatabase.updateFromParcel(parcelValue);
                }
            }
        }
    }

    /** Stores the extra payload of a letter system message in the cache database */
    public final void updateMessageContent(Intent intent) {
        LetterSysMsgContent letterSysMsgContent = intent.getParcelableExtra(keyData);
        // A missing parcel is ignored.
        if (letterSysMsgContent ==null) return;

        CacheDatabase cacheDatabase = CacheDatabase.getInstance();
        String extra1 = letterSysMsgContent.extra1;
        // The parsed text picks the rows, while the raw extra1 is what gets stored.
        String text = RongMessageJson.getMessageContent(extra1);
        ResolverClient dbClient = cacheDatabase.getClient();
        if (dbClient != null) {
            UiUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{});
            UiUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{});

            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put(CacheDatabase.extraColumn, extra1);
                String actionName = Endpoints.getEndpoint(2);
                // The text goes into the selection between two fragments, with single quotes
                // doubled as in queryLetterMessages.
                String selector = UiUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{}) + text.replace("'", "''")
                        + UiUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{});

                dbClient.update(actionName, contentValues, selector, null);
            } catch (Exception e) {
                // Failures are only printed. The caller is never told whether the update happened.
                e.printStackTrace();
            }
        }
    }
}
