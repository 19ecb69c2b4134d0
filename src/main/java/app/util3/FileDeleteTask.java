/*
 * Runnable that deletes each listed path through CacheManager.deleteRecursive, one after another,
 * then signals completion to the callback with code 1 and no data.
 */
package app.util3;

import app.util5.EventCallback;

import java.util.ArrayList;

public class FileDeleteTask implements Runnable {

    public final CacheManager cacheManager;
    public final ArrayList paths;
    public final EventCallback callback;

    public FileDeleteTask(CacheManager cache, ArrayList file, EventCallback callback) {
        this.cacheManager = cache;
        this.paths = file;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Each element of the raw list is cast to String; a non-String element throws
        // ClassCastException and the completion callback is not reached.
        for (String path : (ArrayList<String>) paths) {
            cacheManager.deleteRecursive(path);
        }
        callback.onEvent(1, null);
    }
}
