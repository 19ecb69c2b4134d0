package app.dispatch3;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Task lists handed between the chat handler's requests in this process: a result too large for the
 * reply bundle is kept here and only its key is sent back.
 */
public class TaskStore {
    public static final ConcurrentHashMap<String, ArrayList<TaskInfo>> pendingResults = new ConcurrentHashMap<>();

    /** Keeps the tasks under a new random key and returns the key. */
    public static String storeResult(ArrayList<TaskInfo> tasks) {
        String key = UUID.randomUUID().toString();
        pendingResults.put(key, tasks);
        return key;
    }
}
