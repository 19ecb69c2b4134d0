/*
 * Runnable that, when run, calls the stored callback's onComplete with two null arguments; the
 * holder argument is unused.
 */
package com.live.imutil;

public class CallbackNotifyTask implements Runnable {
    public final IMManager.UploadCallback callback;

    public CallbackNotifyTask(IMManager.ClientHolder holder, IMManager.UploadCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onComplete(null, null);
    }
}
