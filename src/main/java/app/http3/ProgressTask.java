/*
 * Runnable posted from a download loop; it turns the bytes received so far into a whole-number
 * percentage and passes it to the download callback.
 */
package app.http3;

import net.obderia.FileDownloadCallback;

public class ProgressTask implements Runnable {
    public final FileDownloadHandler handler;
    public final long bytes;
    public final long totalBytes;

    public ProgressTask(FileDownloadHandler handler, long bytes, long totalBytes) {
        this.handler = handler;
        this.bytes = bytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public void run() {
        // For example, 512 of 2048 bytes gives 0.25, which is reported as 25.
        float progress = 1f * bytes / totalBytes;
        int p = (int) (10 * 10 * progress);
        ((FileDownloadCallback) (handler)).callback.onProgress(p);
    }
}
