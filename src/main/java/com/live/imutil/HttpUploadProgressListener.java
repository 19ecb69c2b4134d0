/*
 * Forwards an HTTP file upload's progress to the callback as a whole percentage; the begin,
 * cancel, fail and success events do nothing, and the manager argument is unused.
 */
package com.live.imutil;

import com.im.imhttp.IMHttpUploadFile;

public class HttpUploadProgressListener implements IMHttpUploadFile.CMHttpUploadFileListener {
    public final IMManager.UploadCallback callback;
    public HttpUploadProgressListener(IMSessionManager manager, IMManager.UploadCallback callback) {
        super();
        this.callback = callback;
    }
    @Override
    public void onCMHttpUploadFileProgress(IMHttpUploadFile upload, int sent, int total, long timestamp) {
        long percent = 0;
        // A total of zero or less keeps 0; for example 150 of 200 bytes gives 75, and 200 of 200
        // gives 100 before the cap below applies.
        if (total > 0) {
            percent = (long) ((float) sent / total * 100.0);
        }
        // Full progress is held back until the upload reports success
        if (percent == 100) {
            percent = 99;
        }
        callback.onProgress((int) percent);
    }

    @Override
    public void onCMHttpUploadFileBegan(IMHttpUploadFile cMHttpUploadFile) {
    }

    @Override
    public void onCMHttpUploadFileCanceled(IMHttpUploadFile cMHttpUploadFile, long j) {
    }

    @Override
    public void onCMHttpUploadFileFailed(IMHttpUploadFile cMHttpUploadFile, int i, long j) {
    }

    @Override
    public void onCMHttpUploadFileSuccessed(IMHttpUploadFile cMHttpUploadFile, long j) {
    }
}
