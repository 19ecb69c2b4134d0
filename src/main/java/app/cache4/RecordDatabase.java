package app.cache4;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcelable;
import android.text.TextUtils;

import codec.DecoderHolder;
import codec.StringDecoder;
import app.dispatch3.Endpoints;
import app.dispatch3.MessageInfo;
import app.dispatch3.MessageMeta;
import app.dispatch3.MessagePage;
import app.chat.letter.ChatMessage;
import app.link2.BaseMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The conversation records (table 1): one row a message of a conversation, with the newest time of
 * each conversation kept in memory once read.
 */
public class RecordDatabase extends AbstractDbClient {

    public static final String COL_KEY;
    public static final String COL_TITLE;
    public static final String COL_FLAGS;
    public static final String COL_CREATED_AT;
    public static final String COL_UPDATED_AT;
    public static final String COL_TYPE;
    public static final String COL_STATUS;
    public static final String COL_PATH;
    public static final String COL_VERSION;
    public static final String COL_HIDDEN;
    public static final String COL_SIZE;
    public static final String COL_PROGRESS;
    public static final String COL_LABEL;
    public static final String COL_EXTRA;
    public static volatile RecordDatabase instance;

    // conversation key -> newest message time
    public final HashMap<String, Long> timestamps = new HashMap<>();

    static {
        StringDecoder decoder = DecoderHolder.DECODER;
        COL_KEY = decoder.decode(new byte[]{}, new byte[]{});
        COL_TITLE = decoder.decode(new byte[]{}, new byte[]{});
        COL_FLAGS = decoder.decode(new byte[]{}, new byte[]{});
        COL_CREATED_AT = decoder.decode(new byte[]{}, new byte[]{});
        COL_UPDATED_AT = decoder.decode(new byte[]{}, new byte[]{});
        COL_TYPE = decoder.decode(new byte[]{}, new byte[]{});
        COL_STATUS = decoder.decode(new byte[]{}, new byte[]{});
        COL_PATH = decoder.decode(new byte[]{}, new byte[]{});
        COL_VERSION = decoder.decode(new byte[]{}, new byte[]{});
        COL_HIDDEN = decoder.decode(new byte[]{}, new byte[]{});
        COL_SIZE = decoder.decode(new byte[]{}, new byte[]{});
        COL_PROGRESS = decoder.decode(new byte[]{}, new byte[]{});
        COL_LABEL = decoder.decode(new byte[]{}, new byte[]{});
        COL_EXTRA = decoder.decode(new byte[]{}, new byte[]{});
        instance = null;
    }

    public static RecordDatabase getInstance() {
        if (instance == null) {
            synchronized (RecordDatabase.class) {
                if (instance == null) {
                    instance = new RecordDatabase();
                }
            }
        }
        return instance;
    }

    @Override
    public String buildUrl() {
        return DecoderHolder.decode(new byte[]{}, new byte[]{});
    }

    /** {1, time} when the newest time of the conversation is held in memory, else {0, time read from the table}. */
    public long[] getTimestamps(String key) {
        synchronized (this.timestamps) {
            Long cached = this.timestamps.get(key);
            if (cached != null) {
                return new long[]{1, cached};
            }
        }
        MessagePage page = searchItems(key, -1, -1, 1, 0);
        return new long[]{0, page.items.isEmpty() ? 0 : page.items.get(0).time};
    }

    public void cacheTimestamp(String key, long time) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        synchronized (this.timestamps) {
            this.timestamps.put(key, time);
        }
    }

    /** The conversations, newest first: key, message count, type and time of the newest message. */
    public ArrayList<MessageMeta> loadSummaries(int count, int offset) {
        ArrayList<MessageMeta> summaries = summarize(null);
        int from = Math.min(Math.max(offset, 0), summaries.size());
        int to = count < 0 ? summaries.size() : Math.min(from + count, summaries.size());
        return new ArrayList<>(summaries.subList(from, to));
    }

    /** The summaries of the given conversations. */
    public ArrayList<MessageMeta> loadCounts(List<String> keys) {
        if (keys == null || keys.isEmpty()) {
            return new ArrayList<>();
        }
        return summarize(keys);
    }

    private ArrayList<MessageMeta> summarize(List<String> keys) {
        LinkedHashMap<String, MessageMeta> byKey = new LinkedHashMap<>();
        String selection = null;
        String[] args = null;
        if (keys != null) {
            selection = inClause(COL_KEY, keys.size());
            args = keys.toArray(new String[0]);
        }
        Cursor cursor = query(new String[]{COL_KEY, COL_UPDATED_AT, COL_STATUS}, selection, args);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String key = cursor.getString(0);
                    MessageMeta meta = byKey.get(key);
                    if (meta == null) {
                        meta = new MessageMeta();
                        meta.label = key;
                        meta.updateTime = cursor.getLong(1);
                        meta.kind = cursor.getInt(2);
                        byKey.put(key, meta);
                    }
                    meta.count++;
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            logMessage(e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
        }
        return new ArrayList<>(byKey.values());
    }

    /** The newest record of the conversation with the given message type, or null. */
    public MessageInfo loadItem(String key, int type) {
        MessagePage page = searchItems(key, type, -1, 1, 0);
        return page.items.isEmpty() ? null : page.items.get(0);
    }

    /** A page of records, newest first; a null key or a type or direction of -1 matches all. */
    public MessagePage searchItems(String key, int type, int direction, int limit, int offset) {
        MessagePage page = new MessagePage();
        StringBuilder selection = new StringBuilder();
        ArrayList<String> args = new ArrayList<>();
        if (key != null) {
            and(selection, COL_KEY);
            args.add(key);
        }
        if (type != -1) {
            and(selection, COL_STATUS);
            args.add(String.valueOf(type));
        }
        if (direction != -1) {
            and(selection, COL_TYPE);
            args.add(String.valueOf(direction));
        }
        Cursor cursor = query(null, selection.length() == 0 ? null : selection.toString(),
                args.isEmpty() ? null : args.toArray(new String[0]));
        try {
            if (cursor != null && cursor.moveToPosition(Math.max(offset, 0))) {
                do {
                    page.items.add(readInfo(cursor));
                } while ((limit < 0 || page.items.size() < limit) && cursor.moveToNext());
            }
        } catch (Exception e) {
            logMessage(e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
        }
        return page;
    }

    public int countByKey(String key) {
        Cursor cursor = query(new String[]{COL_UPDATED_AT}, COL_KEY + " = ?", new String[]{key});
        try {
            return cursor == null ? 0 : cursor.getCount();
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /** Deletes the oldest records of the conversation so that 999 of its count stay. */
    public boolean pruneItems(int count, String key) {
        int deleteCount = count > 999 ? count - 1000 + 1 : 0;
        ResolverClient client = getClient();
        if (deleteCount <= 0 || client == null) {
            return false;
        }
        long newestDeleted = 0;
        Cursor cursor = query(new String[]{COL_UPDATED_AT}, COL_KEY + " = ?", new String[]{key});
        try {
            // newest first: the last row to delete is deleteCount rows from the end
            if (cursor == null || !cursor.moveToPosition(cursor.getCount() - deleteCount)) {
                return false;
            }
            newestDeleted = cursor.getLong(0);
        } finally {
            if (cursor != null) cursor.close();
        }
        return client.delete(Endpoints.getEndpoint(1), COL_KEY + " = ? AND " + COL_UPDATED_AT + " <= ?",
                new String[]{key, String.valueOf(newestDeleted)}) > 0;
    }

    /**
     * Writes a letter's changed fields into its stored record: the row of its conversation (either id of the two
     * sides) at its time. A session message (BaseMessage) gives the fields that messageToMessageInfo stores, a
     * chat message its payload (extraData, extra), as readInfo reads them back. A letter with no row changes nothing.
     */
    public void updateFromParcel(Parcelable value) {
        ResolverClient client = getClient();
        if (client == null || value == null) {
            return;
        }
        ContentValues values = new ContentValues();
        String firstKey;
        String secondKey;
        long time;
        if (value instanceof BaseMessage) {
            BaseMessage message = (BaseMessage) value;
            values.put(COL_TITLE, message.sourceId);
            values.put(COL_STATUS, message.marginBottom);
            values.put(COL_PATH, message.sender);
            values.put(COL_SIZE, message.retryCount);
            values.put(COL_PROGRESS, message.maxRetry);
            values.put(COL_LABEL, message.receiver);
            firstKey = message.title;
            secondKey = message.url;
            time = message.timestamp;
        } else if (value instanceof ChatMessage) {
            ChatMessage message = (ChatMessage) value;
            values.put(COL_PATH, message.extraData);
            values.put(COL_EXTRA, message.extra);
            firstKey = message.senderId;
            secondKey = message.receiverId;
            time = message.time;
        } else {
            return;
        }
        client.update(Endpoints.getEndpoint(1), values, inClause(COL_KEY, 2) + " AND " + COL_UPDATED_AT + " = ?",
                new String[]{String.valueOf(firstKey), String.valueOf(secondKey), String.valueOf(time)});
    }

    private Cursor query(String[] columns, String selection, String[] args) {
        ResolverClient client = getClient();
        if (client == null) {
            return null;
        }
        return client.query(Endpoints.getEndpoint(1), columns, selection, args, COL_UPDATED_AT + " DESC");
    }

    private static void and(StringBuilder selection, String column) {
        if (selection.length() > 0) {
            selection.append(" AND ");
        }
        selection.append(column).append(" = ?");
    }

    static String inClause(String column, int size) {
        String[] placeholders = new String[size];
        Arrays.fill(placeholders, "?");
        return column + " IN (" + TextUtils.join(",", placeholders) + ")";
    }

    private static MessageInfo readInfo(Cursor cursor) {
        MessageInfo info = new MessageInfo();
        info.sid = cursor.getString(cursor.getColumnIndex(COL_KEY));
        info.content = cursor.getString(cursor.getColumnIndex(COL_TITLE));
        info.state = cursor.getInt(cursor.getColumnIndex(COL_FLAGS));
        info.extraTime = cursor.getLong(cursor.getColumnIndex(COL_CREATED_AT));
        info.time = cursor.getLong(cursor.getColumnIndex(COL_UPDATED_AT));
        info.direction = cursor.getInt(cursor.getColumnIndex(COL_TYPE));
        info.type = cursor.getInt(cursor.getColumnIndex(COL_STATUS));
        info.extraData = cursor.getString(cursor.getColumnIndex(COL_PATH));
        info.flag = cursor.getInt(cursor.getColumnIndex(COL_VERSION));
        info.extraCode = cursor.getInt(cursor.getColumnIndex(COL_HIDDEN));
        info.version = cursor.getInt(cursor.getColumnIndex(COL_SIZE));
        info.miniVersion = cursor.getInt(cursor.getColumnIndex(COL_PROGRESS));
        info.uid = cursor.getString(cursor.getColumnIndex(COL_LABEL));
        info.extra1 = cursor.getString(cursor.getColumnIndex(COL_EXTRA));
        return info;
    }
}
