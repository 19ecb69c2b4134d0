package app.http3.download;

import app.http3.db.Progress;
import app.http3.request.RequestCall;

/** A download registered under its id: the request that fetches it and its progress record. */
public class DownloadTask {
    public final String tag;
    public final RequestCall request;
    public final Progress progress;

    public DownloadTask(String tag, RequestCall request) {
        this.tag = tag;
        this.request = request;
        this.progress = new Progress(tag, request != null ? request.request.url : null);
    }
}
