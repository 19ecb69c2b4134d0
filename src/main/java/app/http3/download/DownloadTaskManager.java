package app.http3.download;

import java.util.LinkedHashMap;
import java.util.Map;

/** The registered downloads, by id. */
public class DownloadTaskManager {

    public static DownloadTaskManager instance;

    public final Map<String, DownloadTask> taskMap = new LinkedHashMap<>();

    public static synchronized DownloadTaskManager getInstance() {
        if (instance == null) {
            instance = new DownloadTaskManager();
        }
        return instance;
    }
}
