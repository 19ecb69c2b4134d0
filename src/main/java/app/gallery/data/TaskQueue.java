/*
 * A process-wide holder of four MediaEntry lists, created lazily through double-checked locking on
 * a volatile field. The lists are plain ArrayLists with no locking of their own. clearQueues
 * empties only the pending and failed lists and leaves queued and running entries in place.
 */
package app.gallery.data;

import java.util.ArrayList;
import java.util.List;

import app.gallery.model.MediaEntry;

public class TaskQueue {

    public static volatile TaskQueue instance;

    public List<MediaEntry> queuedTasks = new ArrayList<>();
    public List<MediaEntry> runningTasks = new ArrayList<>();
    public List<MediaEntry> pendingTasks = new ArrayList<>();
    public List<MediaEntry> failedTasks = new ArrayList<>();

    public static TaskQueue getInstance() {
        if (instance == null) {
            synchronized (TaskQueue.class) {
                if (instance == null) {
                    instance = new TaskQueue();
                }
            }
        }
        return instance;
    }

    public void clearQueues() {
        pendingTasks.clear();
        failedTasks.clear();
    }

}
