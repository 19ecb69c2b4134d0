/*
 * Stores task records keyed by task id in the table named by Endpoints.getEndpoint(3), reaching it
 * through the ResolverClient from getClient() and, for raw SQL, through openDatabase(). A save
 * first looks the key up with queryByKey, then compareRecords decides whether to merge into the
 * existing row with mergeRecord, skip an identical row, or insert a new one. Writers pack
 * doneCount into bit 0x100000 of the flags column next to statusCode, and every reader unpacks it
 * the same way, so both sides must change together. queryRecords filters by a numeric type, drops
 * repeated keys and can fill in more fields from TaskDatabase, while countRecords, deleteByKeys
 * and trimOverflow count and remove rows. The shared state is the lazily created singleton and the
 * column-name constants set once at class load.
 */
package app.cache4;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.bridge.ChatUtils;
import codec.StringDecoder;
import app.context.AppGlobals;
import app.crash.PrefsStore;
import codec.DecoderHolder;
import app.dispatch3.Endpoints;
import app.dispatch3.LogUtils;
import app.dispatch3.MessageInfo;
import app.dispatch3.RedundantChatCache;
import app.dispatch3.TaskInfo;
import app.link2.BaseMessage;
import app.log.FileLogger;
import app.session4.RoomBean;
import app.text.UiHelper;
import com.lorvavan.letter.message.rong.RongMessageJson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

/**
 * 消息db处理
 */
public class MessageCache extends AbstractDbClient {

    /**
     * Tag passed to FileLogger.logTagged by executeForNames and createTable; the other methods log
     * through logMessage instead.
     */
    public static final String logTag;
    /**
     * Column-name constants, each assigned once in the static block below. They are used as
     * ContentValues keys, as cursor column lookups and as pieces of the SQL in createTable and
     * trimOverflow, so renaming one changes every place at once.
     */
    public static final String keyColumn;
    /**
     * Holds statusCode in its low bits, with bit 0x100000 (1048576) set when doneCount is 1. For
     * example, statusCode 7 with doneCount 1 is stored as 1048576 | 7 = 1048583, and reading it
     * back clears that bit to give 7 again.
     */
    public static final String flagsColumn;
    public static final String timeColumn;
    public static final String extraColumn;
    public static final String typeColumn;
    public static final String categoryColumn;
    public static final String statusColumn;
    /**
     * Written as 1 by saveRecord and mergeRecord under their own conditions, and read back into
     * TaskInfo.chunkSize.
     */
    public static final String reservedColumn;
    public static final String markColumn;
    public static final String countColumn;
    public static final String versionColumn;
    public static final String infoColumn;
    public static final String payloadColumn;
    public static final String signatureColumn;
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object, not a reference published before the constructor finished.
     */
    public static volatile MessageCache instance;

    static {
        // Every column name and the log tag come from the one shared DecoderHolder.DECODER when
        // the class first loads, before any instance exists.
        StringDecoder decoder = DecoderHolder.DECODER;
        logTag = decoder.decode(new byte[]{}, new byte[]{});
        keyColumn = decoder.decode(new byte[]{}, new byte[]{});
        flagsColumn = decoder.decode(new byte[]{}, new byte[]{});
        timeColumn = decoder.decode(new byte[]{}, new byte[]{});
        extraColumn = decoder.decode(new byte[]{}, new byte[]{});
        typeColumn = decoder.decode(new byte[]{}, new byte[]{});
        categoryColumn = decoder.decode(new byte[]{}, new byte[]{});
        statusColumn = decoder.decode(new byte[]{}, new byte[]{});
        reservedColumn = decoder.decode(new byte[]{}, new byte[]{});
        markColumn = decoder.decode(new byte[]{}, new byte[]{});
        countColumn = decoder.decode(new byte[]{}, new byte[]{});
        versionColumn = decoder.decode(new byte[]{}, new byte[]{});
        infoColumn = decoder.decode(new byte[]{}, new byte[]{});
        payloadColumn = decoder.decode(new byte[]{}, new byte[]{});
        signatureColumn = decoder.decode(new byte[]{}, new byte[]{});
        instance = null;
    }

    /**
     * Calls the base class's initHelper on construction; each call to this public constructor runs
     * it again, while the rest of the code reaches the table through getInstance.
     */
    public MessageCache() {
        initHelper();
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each building an instance.
     */
    public static MessageCache getInstance() {
        if (instance == null) {
            synchronized (MessageCache.class) {
                if (instance == null) {
                    instance = new MessageCache();
                }
            }
        }
        return instance;
    }

    /**
     * XORs the data with the repeating key over the first {@code length} bytes and reads it as UTF-8.
     */
    private static String xorDecode(byte[] data, byte[] key, int length) {
        // The key index wraps independently of the data index. With a 2-byte key and 5 data bytes,
        // the bytes use key positions 0,1,0,1,0. Bytes from length onward are left untouched but
        // still end up in the returned string, because the whole array is converted. The data
        // array is changed in place. A non-empty key is needed whenever data is non-empty,
        // otherwise key[0] throws.
        int keyIndex = 0;
        for (int index = 0; index < length && index < data.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Applies the key to every byte of data.
     */
    private static String xorDecode(byte[] data, byte[] key) {
        return xorDecode(data, key, data.length);
    }

    /**
     * 对每个名字执行一条 SQL 语句
     *
     * @param names    名字列表
     * @param database 数据库
     */
    public static void executeForNames(ArrayList<String> names, SQLiteDatabase database) {
        // One try covers the whole loop, so an exception on one name stops all names after it. For
        // example, with names a, b, c and a failure on b, the statement for c never runs.
        try {
            for (String name : names) {
                StringBuilder builder = new StringBuilder();
                // The name is appended to the decoded prefix exactly as given, so each entry must
                // already be valid SQL at that position.
                builder.append(xorDecode(new byte[]{}, new byte[]{59, -25}, 11)).append(name);
                database.execSQL(builder.toString());
                FileLogger.logTagged(logTag, xorDecode(new byte[]{}, new byte[]{89, -17}, 21) + name);
            }
        } catch (Exception e) {
            e.printStackTrace();
            xorDecode(new byte[]{}, new byte[]{35, 51}, 6);
            e.toString();
        }
    }

    /**
     * Logs the table name, then runs two statements. The first lists the column constants in a
     * fixed order, with a literal "0" placed right after the statusColumn fragment. The second is
     * built only from the table name and keyColumn.
     */
    public static void createTable(SQLiteDatabase db) {
        StringDecoder decoder = DecoderHolder.DECODER;
        FileLogger.logTagged(logTag, decoder.decode(new byte[]{}, new byte[]{}) + Endpoints.getEndpoint(3));
        db.execSQL(decoder.decode(new byte[]{}, new byte[]{})
                + Endpoints.getEndpoint(3)
                + decoder.decode(new byte[]{}, new byte[]{})
                + decoder.decode(new byte[]{}, new byte[]{})
                + decoder.decode(new byte[]{}, new byte[]{})
                + keyColumn + decoder.decode(new byte[]{}, new byte[]{}) + flagsColumn
                + decoder.decode(new byte[]{}, new byte[]{}) + extraColumn
                + decoder.decode(new byte[]{}, new byte[]{}) + timeColumn
                + decoder.decode(new byte[]{}, new byte[]{}) + typeColumn
                + decoder.decode(new byte[]{}, new byte[]{}) + categoryColumn
                + decoder.decode(new byte[]{}, new byte[]{}) + statusColumn
                + decoder.decode(new byte[]{}, new byte[]{}) + "0"
                + decoder.decode(new byte[]{}, new byte[]{}) + reservedColumn
                + decoder.decode(new byte[]{}, new byte[]{}) + markColumn
                + decoder.decode(new byte[]{}, new byte[]{}) + countColumn
                + decoder.decode(new byte[]{}, new byte[]{}) + versionColumn
                + decoder.decode(new byte[]{}, new byte[]{}) + infoColumn
                + decoder.decode(new byte[]{}, new byte[]{}) + payloadColumn
                + decoder.decode(new byte[]{}, new byte[]{}) + signatureColumn
                + decoder.decode(new byte[]{}, new byte[]{}));
        db.execSQL(decoder.decode(new byte[]{}, new byte[]{})
                + Endpoints.getEndpoint(3) + decoder.decode(new byte[]{}, new byte[]{})
                + keyColumn + decoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Builds a new string from constant bytes on every call; nothing is cached.
     */
    @Override
    public String buildUrl() {
        return xorDecode(new byte[]{}, new byte[]{-4, -115});
    }

    /**
     * 保存db，如果存在则和现有数据合并
     */
    public boolean saveRecord(TaskInfo taskInfo, MessageInfo messageInfo) {
        // The lookups, the stored values and the chunkSize write below all use copy, while the log
        // lines keep describing the caller's taskInfo.
        TaskInfo copy = taskInfo.clone();
        // A null or empty taskId returns false without touching the table.
        if (!TextUtils.isEmpty(copy.taskId)) {
            // A non-null messageInfo whose type passes BaseMessage.isSupportedType also returns
            // false here, before any lookup or write.
            if (messageInfo != null && BaseMessage.isSupportedType(messageInfo.type)) {
                return false;
            } else {
                TaskInfo exist = queryByKey(copy.taskId);
                if (exist != null) {
                    // Result 1 means the key exists with different compared fields, so the row is
                    // merged. Result 3 means those fields match, so nothing is written but the
                    // save still counts as successful. Any other result, or no existing row, falls
                    // through to the insert.
                    int compareResult = compareRecords(exist, copy);
                    if (compareResult == 1) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(LogUtils.buildLogMessage(taskInfo, null))
                                .append(xorDecode(new byte[]{}, new byte[]{99, 56}, 34));
                        logMessage(builder.toString());
                        // 合并
                        mergeRecord(copy, exist, messageInfo);
                        return true;
                    } else if (compareResult == 3) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(LogUtils.buildLogMessage(taskInfo, null))
                                .append(xorDecode(new byte[]{}, new byte[]{-115, 66}, 35));
                        logMessage(builder.toString());
                        // 相同无需保存
                        return true;
                    }
                }
                // A missing client turns the insert into a false return.
                ResolverClient resolver = getClient();
                if (resolver == null) {
                    return false;
                }
                ContentValues contentValues = new ContentValues();
                try {
                    // Runs only for fileType 1 when RoomBean.isKickedCode rejects the status code.
                    // requireNonNull throws if the cache singleton is null, and the catch below
                    // logs that.
                    if (copy.fileType == 1 && !RoomBean.isKickedCode(copy.statusCode)) {
                        Objects.requireNonNull(RedundantChatCache.getInstance());
                        // The preference value is assigned to RedundantChatCache.checkFlag first.
                        // countRecords runs only when that value is false. For example, a
                        // preference of false and a count of 1000 leads to setCheckFlag(true),
                        // while a preference of true skips the count entirely.
                        if (!(RedundantChatCache.checkFlag = PrefsStore.getInstance(AppGlobals.application)
                                .getBoolean("db_redun_check_flag", false)) && countRecords() >= 1000) {
                            RedundantChatCache.getInstance().setCheckFlag(true);
                        }
                    }
                    contentValues.put(keyColumn, copy.taskId);
                    // Packs doneCount into bit 0x100000. Any doneCount other than 1 leaves the bit
                    // clear.
                    int h = copy.doneCount == 1 ? 1048576 : 0;
                    contentValues.put(flagsColumn, h | copy.statusCode);
                    contentValues.put(extraColumn, copy.remark);
                    contentValues.put(timeColumn, copy.createdTime);
                    contentValues.put(statusColumn, copy.speedLimit);
                    contentValues.put(typeColumn, copy.fileType);
                    contentValues.put(countColumn, copy.count);
                    contentValues.put(versionColumn, copy.sortOrder);
                    // The info column is filled only when a messageInfo was passed, but its value
                    // comes from copy.extra and not from messageInfo.
                    if (messageInfo != null) {
                        contentValues.put(infoColumn, copy.extra);
                    }
                    // This is the only case where the insert sets the mark column. It also sets
                    // copy.chunkSize so the object matches the stored row.
                    if (copy.speedLimit == 2 && copy.statusCode == 50003) {
                        copy.chunkSize = 1;
                        contentValues.put(markColumn, 1);
                    }
                    // The category column is left out of the insert when the endpoint for this
                    // fileType is null or empty.
                    String category = Endpoints.getEndpoint(copy.fileType);
                    if (!TextUtils.isEmpty(category)) {
                        contentValues.put(categoryColumn, category);
                    }
                    // A result of 1 or more means success and returns true. A smaller result is
                    // logged and ends in the false return below.
                    long result = resolver.insert(Endpoints.getEndpoint(3), contentValues);
                    if (result >= 1L) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(LogUtils.buildLogMessage(taskInfo, null))
                                .append(xorDecode(new byte[]{}, new byte[]{-119, -62}, 34));
                        logMessage(builder.toString());
                        return true;
                    } else {
                        StringBuilder builder = new StringBuilder();
                        builder.append(LogUtils.buildLogMessage(taskInfo, null))
                                .append(xorDecode(new byte[]{}, new byte[]{-114, -60}, 34));
                        logMessage(builder.toString());
                    }
                } catch (Exception e) {
                    StringBuilder builder = UiHelper.printAndNewBuilder(e);
                    builder.append(LogUtils.buildLogMessage(taskInfo, null));
                    ChatUtils.appendExceptionMessage(builder, xorDecode(new byte[]{}, new byte[]{34, 55}, 15), e);
                    builder.append(xorDecode(new byte[]{}, new byte[]{88, 18}, 17))
                            .append(contentValues.toString());
                    logMessage(builder.toString());
                }
                return false;
            }
        }
        return false;
    }

    /**
     * 根据 key 查询
     *
     * @param taskId db 的 key
     * @return 数据库记录
     */
    public TaskInfo queryByKey(String taskId) {
        // Returns null when there is no client, no matching row, or the query throws before
        // taskInfo is created.
        ResolverClient resolver = getClient();
        if (resolver == null) {
            return null;
        }
        TaskInfo taskInfo = null;
        Cursor cursor = null;
        try {
            String query = xorDecode(new byte[]{}, new byte[]{-50, 40});
            // A single bound argument, taskId, fills the decoded selection, and a fixed decoded
            // sort order is passed in the last argument.
            cursor = resolver.query(Endpoints.getEndpoint(3), null, query, new String[]{taskId},
                    xorDecode(new byte[]{-31, 35, -2, 54, -46, 54, -28, 47, -24, 98, -55, 7, -34, 1},
                            new byte[]{-115, 66}));
            // Only the first row of the sorted result is read, even if several rows match.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                taskInfo = new TaskInfo();
                taskInfo.taskId = cursor.getString(cursor.getColumnIndex(keyColumn));
                int v = cursor.getInt(cursor.getColumnIndex(flagsColumn));
                // Clearing bit 0x100000 recovers statusCode. For example, a stored 1048583 gives
                // statusCode 7, and the test below sets doneCount to 1.
                taskInfo.statusCode = ~0x100000 & v;
                if ((v & 0x100000 & 0x100000) == 1048576) {
                    taskInfo.doneCount = 1;
                }
                taskInfo.remark = cursor.getString(cursor.getColumnIndex(extraColumn));
                taskInfo.createdTime = cursor.getLong(cursor.getColumnIndex(timeColumn));
                taskInfo.speedLimit = cursor.getInt(cursor.getColumnIndex(statusColumn));
                taskInfo.fileType = cursor.getInt(cursor.getColumnIndex(typeColumn));
                // The mark column comes back as chunkSize. The category, reserved, payload and
                // signature columns are not read into the result.
                taskInfo.chunkSize = cursor.getInt(cursor.getColumnIndex(markColumn));
                taskInfo.count = cursor.getInt(cursor.getColumnIndex(countColumn));
                taskInfo.sortOrder = cursor.getInt(cursor.getColumnIndex(versionColumn));
                taskInfo.extra = cursor.getString(cursor.getColumnIndex(infoColumn));
                return taskInfo;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder builder = new StringBuilder();
            builder.append(xorDecode(new byte[]{}, new byte[]{123, -124}))
                    .append(e.getMessage())
                    .append(xorDecode(new byte[]{}, new byte[]{73, 21}))
                    .append(taskId);
            logMessage(builder.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return taskInfo;
    }

    /**
     * 根据类型查询，可以分页
     *
     * @param taskIds    key 列表
     * @param type       数据种类
     * @param supplement 是否需要补充属性
     * @param offset     分页 limit 起始位置
     * @param size       分页大小
     */
    public ArrayList<TaskInfo> queryRecords(List<String> taskIds, int type, boolean supplement, int offset, int size) {
        // keys records each taskId already added, so later rows with the same taskId are dropped;
        // it also supplies the ids for the TaskDatabase lookup.
        HashSet<String> keys = new HashSet<>();
        ArrayList<TaskInfo> taskInfos = new ArrayList<>();
        // params holds type, supplement, offset and size, and is reused as the prefix of every log
        // line in this method.
        String params = String.format(DecoderHolder.decode(new byte[]{}, new byte[]{}), type, supplement, offset, size);
        logMessage(DecoderHolder.decode(new byte[]{}, new byte[]{}) + params);

        ResolverClient resolver = getClient();
        if (resolver == null) {
            return taskInfos;
        }
        // 每种类型的查询参数个数
        int argCount;
        // Gives how many placeholders each type's filter adds, and must match the bindings in the
        // second switch. Types 0, 1 and 10 bind two values, type 3 binds one, types 7 and 8 bind
        // four, and any other type adds no filter.
        switch (type) {
            case 0:
            case 1:
            case 10:
                argCount = 2;
                break;
            case 3:
                argCount = 1;
                break;
            case 7:
            case 8:
                argCount = 4;
                break;
            default:
                argCount = 0;
                break;
        }
        Cursor cursor = null;
        try {
            StringBuilder selection = new StringBuilder();
            String[] selectionArgs = new String[argCount];
            // With ids, the selection starts as keyColumn IN (?,?,?) for three ids, one
            // placeholder per id. A decoded connector follows for every type except -1.
            if (taskIds != null && !taskIds.isEmpty()) {
                String[] placeholders = new String[taskIds.size()];
                Arrays.fill(placeholders, "?");
                StringBuilder builder = new StringBuilder();
                builder.append(keyColumn)
                        .append(" IN (")
                        .append(TextUtils.join(",", placeholders))
                        .append(")");
                selection.append(builder.toString());
                if (type != -1) {
                    selection.append(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                }
            }
            // Types 0 and 10 bind the same two values, and types 7 and 8 bind the same four; only
            // the decoded fragment differs between the two in each pair.
            switch (type) {
                case 0:
                    selection.append(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    selectionArgs[0] = String.valueOf(50003);
                    selectionArgs[1] = String.valueOf(50009);
                    break;
                case 1:
                    selection.append(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    selectionArgs[0] = String.valueOf(50001);
                    selectionArgs[1] = String.valueOf(50008);
                    break;
                case 3:
                    selection.append(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    selectionArgs[0] = String.valueOf(1);
                    break;
                case 10:
                    selection.append(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    selectionArgs[0] = String.valueOf(50003);
                    selectionArgs[1] = String.valueOf(50009);
                    break;
                case 7:
                    selection.append(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    selectionArgs[0] = String.valueOf(1);
                    selectionArgs[1] = String.valueOf(50003);
                    selectionArgs[2] = String.valueOf(50009);
                    selectionArgs[3] = String.valueOf(2);
                    break;
                case 8:
                    selection.append(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    selectionArgs[0] = String.valueOf(1);
                    selectionArgs[1] = String.valueOf(50003);
                    selectionArgs[2] = String.valueOf(50009);
                    selectionArgs[3] = String.valueOf(2);
                    break;
                default:
                    break;
            }
            // Ids go first and filter values after them, matching the order of the placeholders in
            // the selection. For example, ids a, b with type 1 give a, b, 50001, 50008.
            if (taskIds != null && !taskIds.isEmpty()) {
                String[] allArgs = new String[taskIds.size() + selectionArgs.length];
                for (int i = 0; i < taskIds.size(); i++) {
                    allArgs[i] = taskIds.get(i);
                }
                System.arraycopy(selectionArgs, 0, allArgs, taskIds.size(), selectionArgs.length);
                selectionArgs = allArgs;
            }
            String limitString;
            // When both offset and size are 0 or less, a fixed decoded limit is used. Otherwise
            // the limit is built from offset and size, so offset 20 with size 10 puts 20 and then
            // 10 into the string.
            if (offset <= 0 && size <= 0) {
                limitString = DecoderHolder.decode(new byte[]{}, new byte[]{});
            } else {
                limitString = DecoderHolder.decode(new byte[]{}, new byte[]{}) + offset
                        + DecoderHolder.decode(new byte[]{}, new byte[]{}) + size;
            }
            // An empty selection, such as an unknown type with no ids, is replaced by a decoded
            // default so the query still has a where clause.
            if (TextUtils.isEmpty(selection.toString())) {
                selection.append(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            }
            // Every query has a fixed decoded fragment naming keyColumn appended after the
            // selection.
            cursor = resolver.query(Endpoints.getEndpoint(3), null, selection.toString()
                            + DecoderHolder.decode(new byte[]{}, new byte[]{}) + keyColumn
                            + DecoderHolder.decode(new byte[]{}, new byte[]{}),
                    selectionArgs, limitString);
            DecoderHolder.decode(new byte[]{}, new byte[]{});
            DecoderHolder.decode(new byte[]{}, new byte[]{});
            Arrays.toString(selectionArgs);
            // A null cursor gives back the empty list rather than throwing.
            if (cursor == null) {
                return taskInfos;
            }
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    TaskInfo taskInfo = new TaskInfo();
                    taskInfo.fileType = cursor.getInt(cursor.getColumnIndex(typeColumn));
                    taskInfo.taskId = cursor.getString(cursor.getColumnIndex(keyColumn));
                    // Unpacks the flags column exactly as queryByKey does.
                    int v = cursor.getInt(cursor.getColumnIndex(flagsColumn));
                    taskInfo.statusCode = ~0x100000 & v;
                    if ((v & 0x100000 & 0x100000) == 1048576) {
                        taskInfo.doneCount = 1;
                    }
                    taskInfo.remark = cursor.getString(cursor.getColumnIndex(extraColumn));
                    taskInfo.createdTime = cursor.getLong(cursor.getColumnIndex(timeColumn));
                    taskInfo.speedLimit = cursor.getInt(cursor.getColumnIndex(statusColumn));
                    taskInfo.chunkSize = cursor.getInt(cursor.getColumnIndex(markColumn));
                    taskInfo.count = cursor.getInt(cursor.getColumnIndex(countColumn));
                    taskInfo.sortOrder = cursor.getInt(cursor.getColumnIndex(versionColumn));
                    taskInfo.extra = cursor.getString(cursor.getColumnIndex(infoColumn));
                    DecoderHolder.decode(new byte[]{}, new byte[]{});
                    DecoderHolder.decode(new byte[]{}, new byte[]{});
                    DecoderHolder.decode(new byte[]{}, new byte[]{});
                    DecoderHolder.decode(new byte[]{}, new byte[]{});
                    // The first row for each taskId wins, in cursor order.
                    if (!keys.contains(taskInfo.taskId)) {
                        taskInfos.add(taskInfo);
                        keys.add(taskInfo.taskId);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder builder = new StringBuilder();
            builder.append(DecoderHolder.decode(new byte[]{}, new byte[]{}))
                    .append(e.getMessage())
                    .append(DecoderHolder.decode(new byte[]{}, new byte[]{}))
                    .append(taskIds != null ? taskIds.toString() : "")
                    .append(DecoderHolder.decode(new byte[]{}, new byte[]{}))
                    .append(type)
                    .append(DecoderHolder.decode(new byte[]{}, new byte[]{}))
                    .append(supplement)
                    .append(DecoderHolder.decode(new byte[]{}, new byte[]{}))
                    .append(offset)
                    .append(DecoderHolder.decode(new byte[]{}, new byte[]{}))
                    .append(size);
            logMessage(builder.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // 补充属性
        if (supplement && !taskInfos.isEmpty()) {
            logMessage(UiHelper.newBuilderFrom(params)
                    .append(DecoderHolder.decode(new byte[]{}, new byte[]{}))
                    .append(taskInfos.size())
                    .append(DecoderHolder.decode(new byte[]{}, new byte[]{}))
                    .append(keys.size())
                    .toString());
            // One batch lookup covers all ids, and the result is keyed by taskId. If it returns
            // null, no record is filled in.
            HashMap<String, TaskInfo> taskInfoMap = TaskDatabase.getInstance().loadTasks(
                    new ArrayList<>(keys));
            if (taskInfoMap != null) {
                logMessage(UiHelper.newBuilderFrom(params)
                        .append(DecoderHolder.decode(new byte[]{}, new byte[]{}))
                        .append(taskInfos.size())
                        .append(DecoderHolder.decode(new byte[]{}, new byte[]{}))
                        .append(keys.size())
                        .append(DecoderHolder.decode(new byte[]{}, new byte[]{}))
                        .append(taskInfoMap.size())
                        .toString());
                for (int i = 0; i < taskInfos.size(); i++) {
                    TaskInfo destTaskInfo = taskInfos.get(i);
                    TaskInfo exist = taskInfoMap.get(destTaskInfo.taskId);
                    if (exist != null) {
                        destTaskInfo.fileUrl = exist.fileUrl;
                        destTaskInfo.filePath = exist.filePath;
                        destTaskInfo.serverPort = exist.serverPort;
                        destTaskInfo.port = exist.port;
                        destTaskInfo.localPort = exist.localPort;
                        destTaskInfo.fileName = exist.fileName;
                        destTaskInfo.errorCode = exist.errorCode;
                        destTaskInfo.chunkCount = exist.chunkCount;
                        destTaskInfo.chunkIndex = exist.chunkIndex;
                        destTaskInfo.transferredBytes = exist.transferredBytes;
                        destTaskInfo.checksum = exist.checksum;
                        destTaskInfo.version = exist.version;
                        destTaskInfo.flags = exist.flags;
                        destTaskInfo.parentPath = exist.parentPath;
                        destTaskInfo.setJson(exist.getJson());
                    }
                }
            }
        }
        logMessage(DecoderHolder.decode(new byte[]{}, new byte[]{}) + params
                + DecoderHolder.decode(new byte[]{}, new byte[]{}) + taskInfos.size());
        return taskInfos;
    }

    /**
     * 统计记录数
     *
     * @return 数据库记录数
     */
    public int countRecords() {
        // Returns 0 when there is no client, the cursor is null, no row comes back, or the query
        // throws. Otherwise it returns the integer in the first column of the first row.
        ResolverClient resolver = getClient();
        if (resolver == null) {
            return 0;
        }
        Cursor cursor = null;
        try {
            String table = Endpoints.getEndpoint(3);
            String[] columns = new String[]{xorDecode(new byte[]{}, new byte[]{84, -60})};
            // The selection uses three bound values in order, 50003, 50009 and 1, against a
            // decoded clause. saveRecord compares this count with 1000.
            String query = xorDecode(new byte[]{-32, 32, -89, 42, -92, 41, -65, 123, -9, 102, -121, 20, -24, 32,
                    -89, 42, -92, 41, -65, 123, -9, 111, -24, 7, -122, 2, -24, 51, -69, 35, -70, 25, -68, 63, -72,
                    35, -11, 121}, new byte[]{-56, 70});
            cursor = resolver.query(table, columns, query,
                    new String[]{String.valueOf(50003), String.valueOf(50009), String.valueOf(1)}, null);
            if (cursor == null) {
                return 0;
            }
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder builder = new StringBuilder();
            builder.append(xorDecode(new byte[]{}, new byte[]{5, -21}))
                    .append(e.getMessage())
                    .append(xorDecode(new byte[]{}, new byte[]{-50, -14}));
            logMessage(builder.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * 比较记录，只比较字段值
     */
    public int compareRecords(TaskInfo src, TaskInfo dest) {
        // Returns 2 for different keys, 3 when statusCode, remark, createdTime and speedLimit all
        // match, and 1 otherwise. fileType, count, sortOrder, extra and doneCount are ignored, so
        // two records that differ only in count give 3, and saveRecord then skips the write.
        // TextUtils.equals treats two null remarks as equal.
        int result = 2;
        if (TextUtils.equals(src.taskId, dest.taskId)) {
            // key相同
            if (src.statusCode == dest.statusCode
                    && TextUtils.equals(src.remark, dest.remark)
                    && src.createdTime == dest.createdTime
                    && src.speedLimit == dest.speedLimit) {
                result = 3;
            } else {
                result = 1;
            }
        }
        return result;
    }

    /**
     * Returns the number of rows deleted. It returns 0 when there is no client, when nothing is
     * deleted, or when an exception occurs.
     */
    public int deleteByKeys(List<String> keys) {
        int result = 0;
        ResolverClient resolver = getClient();
        if (resolver == null) {
            return result;
        }
        // A null or empty key list deletes every row of the table, with no where clause, and
        // returns that count only when it is above 0.
        if (keys == null || keys.isEmpty()) {
            LogUtils.logResult(xorDecode(new byte[]{}, new byte[]{124, -114}), null);
            resolver = getClient();
            if (resolver != null) {
                try {
                    int deleted = resolver.delete(Endpoints.getEndpoint(3), null, null);
                    if (deleted > 0) {
                        LogUtils.logResult(xorDecode(new byte[]{}, new byte[]{-13, 112}, 15), null);
                        result = deleted;
                    }
                } catch (Exception e) {
                    StringBuilder builder = UiHelper.printAndNewBuilder(e);
                    ChatUtils.appendExceptionMessage(builder, xorDecode(new byte[]{}, new byte[]{65, 106}, 12), e);
                    builder.append(xorDecode(new byte[]{}, new byte[]{12, 124}, 15));
                    logMessage(builder.toString());
                }
            }
            return result;
        }
        try {
            final List<String> whereArgList = new ArrayList<>();
            final List<String> parts = new ArrayList<>();
            // Each key adds one bound argument and one decoded placeholder fragment, in the same
            // order. The fragments are joined with a decoded separator and wrapped in decoded text
            // at both ends.
            for (String key : keys) {
                whereArgList.add(key);
                parts.add(xorDecode(new byte[]{82}, new byte[]{109, 112}));
            }
            String table = Endpoints.getEndpoint(3);
            StringDecoder decoder = DecoderHolder.DECODER;
            return resolver.delete(table,
                    decoder.decode(new byte[]{}, new byte[]{78, 110})
                            + TextUtils.join(decoder.decode(new byte[]{}, new byte[]{}), parts)
                            + decoder.decode(new byte[]{}, new byte[]{}),
                    whereArgList.toArray(new String[whereArgList.size()]));
        } catch (Exception e) {
            StringBuilder builder = UiHelper.printAndNewBuilder(e);
            ChatUtils.appendExceptionMessage(builder, xorDecode(new byte[]{}, new byte[]{93, -21}), e);
            builder.append(xorDecode(new byte[]{}, new byte[]{94, -18})).append(keys.toString());
            logMessage(builder.toString());
            return 0;
        }
    }

    /**
     * 超出数量部分，截取截尾
     *
     * @param recordCount db 记录条数
     */
    public void trimOverflow(int recordCount) {
        // Does nothing when openDatabase returns null. recordCount comes from the caller and is
        // not recounted here.
        try {
            SQLiteDatabase db = openDatabase();
            if (db != null) {
                int deleteCount = 0;
                // deleteCount is recordCount - 999 once recordCount passes 999. For example, 1000
                // gives 1, 1500 gives 501, and 999 or less gives 0, which skips both statements.
                if (recordCount > 999) {
                    deleteCount = recordCount - 1000 + 1;
                }
                if (deleteCount > 0) {
                    // Uses the table from Endpoints.getEndpoint(1) and reads from the main table.
                    // It splices the literals 50003, 50009 and 1 and the deleteCount into the
                    // text, filtering on flagsColumn, typeColumn and timeColumn.
                    db.execSQL(DecoderHolder.decode(new byte[]{}, new byte[]{}) + Endpoints.getEndpoint(1)
                            + DecoderHolder.decode(new byte[]{}, new byte[]{})
                            + keyColumn + DecoderHolder.decode(new byte[]{}, new byte[]{})
                            + keyColumn + DecoderHolder.decode(new byte[]{}, new byte[]{})
                            + Endpoints.getEndpoint(3) + DecoderHolder.decode(new byte[]{}, new byte[]{})
                            + flagsColumn + DecoderHolder.decode(new byte[]{}, new byte[]{})
                            + String.valueOf(50003) + DecoderHolder.decode(new byte[]{}, new byte[]{})
                            + flagsColumn + DecoderHolder.decode(new byte[]{}, new byte[]{})
                            + String.valueOf(50009) + DecoderHolder.decode(new byte[]{}, new byte[]{})
                            + typeColumn + DecoderHolder.decode(new byte[]{}, new byte[]{})
                            + String.valueOf(1) + DecoderHolder.decode(new byte[]{}, new byte[]{})
                            + timeColumn + DecoderHolder.decode(new byte[]{}, new byte[]{})
                            + String.valueOf(deleteCount) + DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    // 执行删除
                    db.execSQL(DecoderHolder.decode(new byte[]{}, new byte[]{}) + Endpoints.getEndpoint(3)
                            + DecoderHolder.decode(new byte[]{}, new byte[]{})
                            + DecoderHolder.decode(new byte[]{}, new byte[]{})
                            + DecoderHolder.decode(new byte[]{}, new byte[]{})
                            + DecoderHolder.decode(new byte[]{}, new byte[]{})
                            + DecoderHolder.decode(new byte[]{}, new byte[]{}) + Endpoints.getEndpoint(3)
                            + DecoderHolder.decode(new byte[]{}, new byte[]{}) + flagsColumn
                            + DecoderHolder.decode(new byte[]{}, new byte[]{}) + String.valueOf(50003)
                            + DecoderHolder.decode(new byte[]{}, new byte[]{}) + flagsColumn
                            + DecoderHolder.decode(new byte[]{}, new byte[]{}) + String.valueOf(50009)
                            + DecoderHolder.decode(new byte[]{}, new byte[]{}) + typeColumn
                            + DecoderHolder.decode(new byte[]{}, new byte[]{}) + String.valueOf(1)
                            + DecoderHolder.decode(new byte[]{}, new byte[]{}) + timeColumn
                            + DecoderHolder.decode(new byte[]{}, new byte[]{}) + String.valueOf(deleteCount)
                            + DecoderHolder.decode(new byte[]{}, new byte[]{}));
                }
            }
        } catch (Exception e) {
            // The log carries the exception message and the recordCount that was passed in.
            StringBuilder builder = UiHelper.printAndNewBuilder(e);
            builder.append(DecoderHolder.decode(new byte[]{}, new byte[]{}))
                    .append(e.getMessage())
                    .append(DecoderHolder.decode(new byte[]{}, new byte[]{}))
                    .append(recordCount);
            logMessage(builder.toString());
        }
    }

    /**
     * 两条记录合并持久化
     *
     * @param src      新的记录
     * @param dest     原有的记录
     * @param srcPatch 补丁消息
     */
    public final void mergeRecord(TaskInfo src, TaskInfo dest, MessageInfo srcPatch) {
        // With no client, the method returns without writing anything or logging.
        ResolverClient resolver = getClient();
        if (resolver == null) {
            return;
        }
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(keyColumn, src.taskId);
            // The done bit is set when either record has doneCount 1, so a merge can set the bit
            // but never clear it.
            int h = src.doneCount != 1 && dest.doneCount != 1 ? 0 : 1048576;
            contentValues.put(flagsColumn, h | src.statusCode);
            contentValues.put(extraColumn, src.remark);
            contentValues.put(timeColumn, src.createdTime);
            contentValues.put(statusColumn, src.speedLimit);
            contentValues.put(typeColumn, src.fileType);
            // sortOrder values are added together. A stored 3 merged with an incoming 2 becomes 5.
            contentValues.put(versionColumn, src.sortOrder + dest.sortOrder);
            // count is summed only when src.speedLimit is 53. Otherwise the count column is left
            // out, so the stored value stays.
            if (src.speedLimit == 53) {
                contentValues.put(countColumn, src.count + dest.count);
            }
            // The mark column is only ever set to 1 here and never reset. A row keeps it once
            // either condition has held.
            if (src.speedLimit == 2 || src.statusCode == 50008) {
                contentValues.put(markColumn, 1);
            }
            // Without a patch message, the info column is left unchanged. With one, it is replaced
            // by the JSON that RongMessageJson builds from it.
            if (srcPatch != null) {
                contentValues.put(infoColumn, RongMessageJson.formatFromMessage(srcPatch));
            }
            String table = Endpoints.getEndpoint(3);
            // Updates only the rows that match the decoded clause for src.taskId. Columns that
            // were not put above keep their stored values.
            resolver.update(table, contentValues,
                    xorDecode(new byte[]{}, new byte[]{-86, 87}), new String[]{src.taskId});
        } catch (Exception e) {
            StringBuilder builder = UiHelper.printAndNewBuilder(e);
            ChatUtils.appendExceptionMessage(builder, xorDecode(new byte[]{}, new byte[]{2, -13}), e);
            builder.append(xorDecode(new byte[]{}, new byte[]{5, -46}))
                    .append(src.toString());
            logMessage(builder.toString());
        }
    }

}
