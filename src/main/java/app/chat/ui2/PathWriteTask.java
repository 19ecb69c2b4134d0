/*
 * Runnable that passes the stored path and the StorageManager's log directory to
 * AppUtils.writeStringToFile; the directory is null when the cache directory is unavailable.
 */
package app.chat.ui2;

import util.AppUtils;

public class PathWriteTask implements Runnable {
    public final StorageManager storage;
    public final String path;

    public PathWriteTask(StorageManager storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    @Override
    public void run() {
        AppUtils.writeStringToFile(path, StorageManager.getLogDir(storage));
    }
}
