package app.cache4;

import android.content.ContentValues;
import android.database.Cursor;

import codec.DecoderHolder;
import codec.StringDecoder;
import app.dispatch3.Endpoints;
import app.dispatch3.TaskInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The message tasks (table 5): one row a task, keyed by its id and file type, with its transfer state.
 */
public class TaskDatabase extends AbstractDbClient {

    public static final String urlColumn;
    public static final String nameColumn;
    public static final String pathColumn;
    public static final String statusColumn;
    public static final String progressColumn;
    public static final String retryColumn;
    public static final String extraColumn;
    public static final String indexColumn;
    public static final String errorColumn;
    public static final String errorMessageColumn;
    public static final String mimeColumn;
    public static final String timestampColumn;
    public static final String partColumn;
    public static final String sizeColumn;
    public static final String speedColumn;
    public static final String flagsColumn;
    public static final String referrerColumn;
    public static final String tagColumn;
    public static final String priorityColumn;
    public static final String COLUMN_STATUS;
    public static final String COLUMN_FLAG;
    public static volatile TaskDatabase instance;

    static {
        StringDecoder decoder = DecoderHolder.DECODER;
        urlColumn = decoder.decode(new byte[]{}, new byte[]{});
        nameColumn = decoder.decode(new byte[]{}, new byte[]{});
        pathColumn = decoder.decode(new byte[]{}, new byte[]{});
        statusColumn = decoder.decode(new byte[]{}, new byte[]{});
        progressColumn = decoder.decode(new byte[]{}, new byte[]{});
        retryColumn = decoder.decode(new byte[]{}, new byte[]{});
        extraColumn = decoder.decode(new byte[]{}, new byte[]{});
        indexColumn = decoder.decode(new byte[]{}, new byte[]{});
        errorColumn = decoder.decode(new byte[]{}, new byte[]{});
        errorMessageColumn = decoder.decode(new byte[]{}, new byte[]{});
        mimeColumn = decoder.decode(new byte[]{}, new byte[]{});
        timestampColumn = decoder.decode(new byte[]{}, new byte[]{});
        partColumn = decoder.decode(new byte[]{}, new byte[]{});
        sizeColumn = decoder.decode(new byte[]{}, new byte[]{});
        speedColumn = decoder.decode(new byte[]{}, new byte[]{});
        flagsColumn = decoder.decode(new byte[]{}, new byte[]{});
        referrerColumn = decoder.decode(new byte[]{}, new byte[]{});
        tagColumn = decoder.decode(new byte[]{}, new byte[]{});
        priorityColumn = decoder.decode(new byte[]{}, new byte[]{});
        COLUMN_STATUS = statusColumn;
        COLUMN_FLAG = flagsColumn;
        instance = null;
    }

    public static TaskDatabase getInstance() {
        if (instance == null) {
            synchronized (TaskDatabase.class) {
                if (instance == null) {
                    instance = new TaskDatabase();
                }
            }
        }
        return instance;
    }

    public static TaskDatabase get() {
        return getInstance();
    }

    @Override
    public String buildUrl() {
        return DecoderHolder.decode(new byte[]{}, new byte[]{});
    }

    /** The stored task of the id and file type, or null. */
    public TaskInfo findTask(String taskId, int fileType) {
        ArrayList<TaskInfo> tasks = queryTasks(urlColumn + " = ? AND " + indexColumn + " = ?",
                new String[]{taskId, String.valueOf(fileType)});
        return tasks.isEmpty() ? null : tasks.get(0);
    }

    /** The stored tasks of the ids, by id. */
    public HashMap<String, TaskInfo> loadTasks(List<String> taskIds) {
        HashMap<String, TaskInfo> byId = new HashMap<>();
        if (taskIds == null || taskIds.isEmpty()) {
            return byId;
        }
        for (TaskInfo task : queryTasks(RecordDatabase.inClause(urlColumn, taskIds.size()),
                taskIds.toArray(new String[0]))) {
            byId.put(task.taskId, task);
        }
        return byId;
    }

    public int updateTask(String taskId, int fileType, ContentValues values) {
        ResolverClient client = getClient();
        if (client == null) {
            return -1;
        }
        return client.update(Endpoints.getEndpoint(5), values,
                urlColumn + " = ? AND " + indexColumn + " = ?", new String[]{taskId, String.valueOf(fileType)});
    }

    public boolean save(TaskInfo task) {
        ResolverClient client = getClient();
        return client != null && client.insert(Endpoints.getEndpoint(5), toValues(task)) >= 1L;
    }

    /** Inserts each valid task, or updates its stored row. */
    public void saveAll(List<TaskInfo> tasks) {
        if (tasks == null) {
            return;
        }
        for (TaskInfo task : tasks) {
            if (!isValid(task)) {
                continue;
            }
            if (findTask(task.taskId, task.fileType) == null) {
                save(task);
            } else {
                updateTask(task.taskId, task.fileType, toValues(task));
            }
        }
    }

    private static ContentValues toValues(TaskInfo task) {
        ContentValues values = new ContentValues();
        values.put(urlColumn, task.taskId);
        values.put(nameColumn, task.fileUrl);
        values.put(pathColumn, task.filePath);
        values.put(statusColumn, task.port);
        values.put(progressColumn, task.serverPort);
        values.put(retryColumn, task.statusCode);
        values.put(extraColumn, task.checksum);
        values.put(indexColumn, task.fileType);
        values.put(errorColumn, task.localPort);
        values.put(errorMessageColumn, task.fileSize);
        values.put(mimeColumn, task.fileName);
        values.put(timestampColumn, task.transferredBytes);
        values.put(partColumn, task.doneCount);
        values.put(sizeColumn, task.errorCode);
        values.put(speedColumn, task.chunkIndex);
        values.put(priorityColumn, task.priority);
        values.put(tagColumn, task.parentPath);
        values.put(flagsColumn, (task.flags == 1 ? 1048576 : 0) | task.chunkCount);
        values.put(referrerColumn, task.json);
        return values;
    }

    private ArrayList<TaskInfo> queryTasks(String selection, String[] args) {
        ArrayList<TaskInfo> tasks = new ArrayList<>();
        ResolverClient client = getClient();
        if (client == null) {
            return tasks;
        }
        Cursor cursor = client.query(Endpoints.getEndpoint(5), null, selection, args, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    TaskInfo task = new TaskInfo();
                    task.taskId = cursor.getString(cursor.getColumnIndex(urlColumn));
                    task.fileUrl = cursor.getString(cursor.getColumnIndex(nameColumn));
                    task.filePath = cursor.getString(cursor.getColumnIndex(pathColumn));
                    task.port = cursor.getInt(cursor.getColumnIndex(statusColumn));
                    task.serverPort = cursor.getInt(cursor.getColumnIndex(progressColumn));
                    task.statusCode = cursor.getInt(cursor.getColumnIndex(retryColumn));
                    task.checksum = cursor.getString(cursor.getColumnIndex(extraColumn));
                    task.fileType = cursor.getInt(cursor.getColumnIndex(indexColumn));
                    task.localPort = cursor.getInt(cursor.getColumnIndex(errorColumn));
                    task.fileSize = cursor.getLong(cursor.getColumnIndex(errorMessageColumn));
                    task.fileName = cursor.getString(cursor.getColumnIndex(mimeColumn));
                    task.transferredBytes = cursor.getLong(cursor.getColumnIndex(timestampColumn));
                    task.doneCount = cursor.getInt(cursor.getColumnIndex(partColumn));
                    task.errorCode = cursor.getInt(cursor.getColumnIndex(sizeColumn));
                    task.chunkIndex = cursor.getInt(cursor.getColumnIndex(speedColumn));
                    task.priority = cursor.getInt(cursor.getColumnIndex(priorityColumn));
                    int flags = cursor.getInt(cursor.getColumnIndex(flagsColumn));
                    task.chunkCount = ~0x100000 & flags;
                    if ((flags & 0x100000) == 0x100000) {
                        task.flags = 1;
                    }
                    task.parentPath = cursor.getString(cursor.getColumnIndex(tagColumn));
                    task.json = cursor.getString(cursor.getColumnIndex(referrerColumn));
                    tasks.add(task);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            logMessage(e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
        }
        return tasks;
    }
}
