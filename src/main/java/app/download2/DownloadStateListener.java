/*
 * Receives the whole DownloadRequest whenever its state changes, so the implementer reads status
 * and progress from the request itself.
 */
package app.download2;

public interface DownloadStateListener {
    void onDownloadStateChanged (DownloadRequest downloadRequest);
}
