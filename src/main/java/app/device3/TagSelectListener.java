package app.device3;

/**
 * Run on the main thread: tells the upload task's listener how many of the total bytes are done.
 */
public class TagSelectListener implements Runnable {
    public final CosUploadTask task;
    public final long current;
    public final long total;

    public TagSelectListener(CosUploadTask task, long current, long total) {
        this.task = task;
        this.current = current;
        this.total = total;
    }

    @Override
    public void run() {
        if (task.listener != null) {
            task.listener.onProgress(current, total);
        }
    }
}
