package app.chat.ui2;

import app.util.FileUtils;

public class PathWriteTask implements Runnable {
    public final StorageManager storage;
    public final String path;

    public PathWriteTask(StorageManager storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    @Override
    public void run() {
        FileUtils.writeStringToFile(path, StorageManager.getLogDir(storage));
    }
}
