/*
 * Runnable that hands an event with code 0, carrying a key and a value, to the listener of the
 * holder's session, cast to VidInfoCallback.
 */
package app.download;

import app.upload.VidInfoCallback;

import java.nio.charset.StandardCharsets;

public class ReportTask implements Runnable {

    public final ProgressListener holder;

    public final String key;
    public final String value;

    public ReportTask(ProgressListener holder, String message, String key, String value) {
        this.holder = holder;
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        // The listener is read when run executes, so one removed after posting receives nothing.
        if(holder.host.listener != null) {
            DownloadEvent event = new DownloadEvent();
            event.code = 0;
            byte[] m = new byte[]{};
            byte[] key = new byte[] { 3, 55 };
            for (int i = 0, j = 0; i < m.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                m[i] ^= key[j];
            }
            event.message = new String(m, StandardCharsets.UTF_8);
            event.key = this.key;
            event.value = this.value;
            ((VidInfoCallback) holder.host.listener).onDownloadEvent(event);
        }
    }
}
