package job;

import java.util.ArrayList;

/**
 * A batch submitted to a worker: its items (Runnables, run in order), how long it may take in
 * milliseconds, and the callback that runs once the items are done.
 */
public class TaskRequest<T> implements Runnable {

    public ArrayList<T> items = new ArrayList<>();
    public int timeout;
    public Runnable callback;

    @Override
    public void run() {
        if (items != null) {
            for (T item : items) {
                if (item instanceof Runnable) {
                    ((Runnable) item).run();
                }
            }
        }
        if (callback != null) {
            callback.run();
        }
    }
}
