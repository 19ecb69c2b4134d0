/*
 * Reports byte progress for one LoginSdk request. Callers update bytesDone and totalBytes, then
 * notifyProgress passes them to the request's callback if that callback is a ProgressCallback. The
 * call is made either directly or posted to the given Handler.
 */
package com.lorvavan.sdk.loginsdkjar;

import android.os.Handler;

public class ProgressNotifier {
    public final Handler handler;
    public final long id;
    public final LoginSdk request;
    public long bytesDone;
    public long totalBytes;
    public long lastNotified;

    public ProgressNotifier(Handler handler, LoginSdk request) {
        this.request = request;
        this.handler = handler;
        this.id = DeviceIdentifiers.idGenerator.get();
    }

    public void notifyProgress() {
        // Reports only when bytesDone has grown since the last report, and only when the total is
        // positive.
        if (this.bytesDone > this.lastNotified) {
            final LoginSdk.EventListener2 onProgressListener = this.request.callback;
            if (this.totalBytes > 0L && onProgressListener instanceof LoginSdk.ProgressCallback) {
                final LoginSdk.ProgressCallback callback = (LoginSdk.ProgressCallback) onProgressListener;
                // The values are copied into finals, so the posted Runnable delivers the numbers
                // from posting time, not later updates.
                final long done = this.bytesDone;
                final long total = this.totalBytes;
                if (this.handler == null) {
                    callback.onProgress(done, total);
                } else {
                    this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProgress(done, total);
                        }
                    });
                }

                // lastNotified advances only after a report. With no total or a non-progress
                // callback it stays put, so a later call can still report.
                this.lastNotified = this.bytesDone;
            }
        }
    }
}
