package app.cache4;

import android.database.Cursor;
import android.text.TextUtils;

import codec.DecoderHolder;
import codec.StringDecoder;
import app.dispatch3.Endpoints;
import app.dispatch3.MessageInfo;
import app.dispatch3.MessagePage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The cached messages (table 2), with the newest time of each conversation kept in memory.
 */
public class CacheDatabase extends AbstractDbClient {

    public static final String keyColumn;
    public static final String contentColumn;
    public static final String nameColumn;
    public static final String typeColumn;
    public static final String statusColumn;
    public static final String timeColumn;
    public static final String updateTimeColumn;
    public static final String sizeColumn;
    public static final String flagColumn;
    public static final String countColumn;
    public static final String kindColumn;
    public static final String extraColumn;
    public static final String extraTwoColumn;
    public static volatile CacheDatabase instance;

    // conversation key -> newest message time
    public final HashMap<String, Long> latestTimes = new HashMap<>();

    static {
        StringDecoder decoder = DecoderHolder.DECODER;
        keyColumn = decoder.decode(new byte[]{}, new byte[]{});
        contentColumn = decoder.decode(new byte[]{}, new byte[]{});
        nameColumn = decoder.decode(new byte[]{}, new byte[]{});
        typeColumn = decoder.decode(new byte[]{}, new byte[]{});
        statusColumn = decoder.decode(new byte[]{}, new byte[]{});
        timeColumn = decoder.decode(new byte[]{}, new byte[]{});
        updateTimeColumn = decoder.decode(new byte[]{}, new byte[]{});
        sizeColumn = decoder.decode(new byte[]{}, new byte[]{});
        flagColumn = decoder.decode(new byte[]{}, new byte[]{});
        countColumn = decoder.decode(new byte[]{}, new byte[]{});
        kindColumn = decoder.decode(new byte[]{}, new byte[]{});
        extraColumn = decoder.decode(new byte[]{}, new byte[]{});
        extraTwoColumn = decoder.decode(new byte[]{}, new byte[]{});
        instance = null;
    }

    public static CacheDatabase getInstance() {
        if (instance == null) {
            synchronized (CacheDatabase.class) {
                if (instance == null) {
                    instance = new CacheDatabase();
                }
            }
        }
        return instance;
    }

    @Override
    public String buildUrl() {
        return DecoderHolder.decode(new byte[]{}, new byte[]{});
    }

    /** Keeps the time as the conversation's newest when it is newer; 1 when kept, else 0. */
    public int saveRecord(long time, String key) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        synchronized (this.latestTimes) {
            Long known = this.latestTimes.get(key);
            if (known != null && known >= time) {
                return 0;
            }
            this.latestTimes.put(key, time);
            return 1;
        }
    }

    /** The newest message time of the conversation, read from the table the first time. */
    public long lookupId(String key) {
        synchronized (this.latestTimes) {
            Long known = this.latestTimes.get(key);
            if (known != null) {
                return known;
            }
        }
        MessagePage page = queryPage(key, -1, 1, 0);
        long time = page.items.isEmpty() ? 0 : page.items.get(0).time;
        saveRecord(time, key);
        return time;
    }

    /** Key, time and type of the newest cached message of each given conversation. */
    public ArrayList<MessageInfo> queryRecordsByKeys(List<String> keys) {
        ArrayList<MessageInfo> infos = new ArrayList<>();
        if (keys == null || keys.isEmpty()) {
            return infos;
        }
        ArrayList<String> seen = new ArrayList<>();
        Cursor cursor = query(new String[]{keyColumn, updateTimeColumn, typeColumn},
                RecordDatabase.inClause(keyColumn, keys.size()), keys.toArray(new String[0]));
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MessageInfo info = new MessageInfo();
                    info.sid = cursor.getString(0);
                    if (seen.contains(info.sid)) {
                        continue;
                    }
                    seen.add(info.sid);
                    info.time = cursor.getLong(1);
                    info.type = cursor.getInt(2);
                    infos.add(info);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            logMessage(e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
        }
        return infos;
    }

    /** A page of cached messages, newest first; a null key or a direction of -1 matches all. */
    public MessagePage queryPage(String key, int direction, int limit, int offset) {
        MessagePage page = new MessagePage();
        StringBuilder selection = new StringBuilder();
        ArrayList<String> args = new ArrayList<>();
        if (key != null) {
            selection.append(keyColumn).append(" = ?");
            args.add(key);
        }
        if (direction != -1) {
            selection.append(selection.length() > 0 ? " AND " : "").append(sizeColumn).append(" = ?");
            args.add(String.valueOf(direction));
        }
        Cursor cursor = query(null, selection.length() == 0 ? null : selection.toString(),
                args.isEmpty() ? null : args.toArray(new String[0]));
        try {
            if (cursor != null && cursor.moveToPosition(Math.max(offset, 0))) {
                do {
                    MessageInfo task = new MessageInfo();
                    task.content = cursor.getString(cursor.getColumnIndex(contentColumn));
                    task.extraData = cursor.getString(cursor.getColumnIndex(nameColumn));
                    task.type = cursor.getInt(cursor.getColumnIndex(typeColumn));
                    task.state = cursor.getInt(cursor.getColumnIndex(statusColumn));
                    task.extraTime = cursor.getLong(cursor.getColumnIndex(timeColumn));
                    task.time = cursor.getLong(cursor.getColumnIndex(updateTimeColumn));
                    task.direction = cursor.getInt(cursor.getColumnIndex(sizeColumn));
                    task.extraCode = cursor.getInt(cursor.getColumnIndex(flagColumn));
                    task.version = cursor.getInt(cursor.getColumnIndex(countColumn));
                    task.miniVersion = cursor.getInt(cursor.getColumnIndex(kindColumn));
                    task.extra1 = cursor.getString(cursor.getColumnIndex(extraColumn));
                    task.uid = cursor.getString(cursor.getColumnIndex(extraTwoColumn));
                    task.sid = cursor.getString(cursor.getColumnIndex(keyColumn));
                    page.items.add(task);
                } while ((limit < 0 || page.items.size() < limit) && cursor.moveToNext());
            }
        } catch (Exception e) {
            logMessage(e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
        }
        return page;
    }

    private Cursor query(String[] columns, String selection, String[] args) {
        ResolverClient client = getClient();
        if (client == null) {
            return null;
        }
        return client.query(Endpoints.getEndpoint(2), columns, selection, args, updateTimeColumn + " DESC");
    }
}
