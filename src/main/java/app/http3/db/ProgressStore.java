package app.http3.db;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps the latest progress record of each download, by its tag, for the life of the process. */
public class ProgressStore {

    public static ProgressStore instance;

    public final Map<String, Progress> records = new LinkedHashMap<>();

    public static synchronized ProgressStore getInstance() {
        if (instance == null) {
            instance = new ProgressStore();
        }
        return instance;
    }

    public synchronized void save(Progress progress) {
        if (progress != null && progress.tag != null) {
            records.put(progress.tag, progress);
        }
    }
}
