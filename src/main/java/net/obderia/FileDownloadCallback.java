/*
 * Bridges the http3 file download handler to DownloadManager.FileCallback. The target path goes to
 * FileDownloadHandler, and the resulting File, or the exception with the call's description and
 * code -1, is passed on.
 */
package net.obderia;

import java.io.File;

import app.http3.FileDownloadHandler;

import okhttp3.Call;

public class FileDownloadCallback extends FileDownloadHandler {

    public final DownloadManager.FileCallback callback;

    public FileDownloadCallback(DownloadManager downloadManager, String path, DownloadManager.FileCallback callback) {
        super(path);
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object file) {
        File actualFile = (File) file;
        callback.onComplete(actualFile);
    }

    @Override
    public void onFailure(Call call, Exception e) {
        callback.onFailure(e, call.toString(), -1);
    }
}
