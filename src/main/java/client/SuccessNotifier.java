package client;

import app.download.DownloadEvent;
import app.download.DownloadListener;
import app.download.ProgressListener;

/**
 * Run on the upload session's handler: tells the session's listener that the upload succeeded (code 0),
 * with the file id as key and the file's url as value.
 */
public class SuccessNotifier implements Runnable {
    public final ProgressListener adapter;
    public final String fileId;
    public final String url;
    public final String previewUrl;

    public SuccessNotifier(ProgressListener adapter, String fileId, String url, String previewUrl) {
        this.adapter = adapter;
        this.fileId = fileId;
        this.url = url;
        this.previewUrl = previewUrl;
    }

    @Override
    public void run() {
        DownloadListener listener = adapter.host.listener;
        if (listener != null) {
            DownloadEvent event = new DownloadEvent();
            event.code = 0;
            event.key = fileId;
            event.value = url;
            listener.onDownloadEvent(event);
        }
    }
}
