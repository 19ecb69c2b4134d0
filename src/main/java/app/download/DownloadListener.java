package app.download;

/** Told how an upload or download session ended: code 0 with the result's key and value, or an error code and message. */
public interface DownloadListener {
    void onDownloadEvent(DownloadEvent event);
}
