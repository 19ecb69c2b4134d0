/*
 * Adapts the http3 string handler to DownloadManager.TextCallback, forwarding the reply text, or
 * the exception with the call's description and code -1.
 */
package net.obderia;

import app.http3.StringResponseHandler;

import okhttp3.Call;

public class TextCallbackAdapter extends StringResponseHandler {

    public final DownloadManager.TextCallback callback;

    public TextCallbackAdapter(DownloadManager downloadManager, DownloadManager.TextCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgress(float progress) {
        // Progress is taken as a 0–1 fraction and truncated to a whole percent, so 0.456 becomes
        // 45.
        callback.onProgress((int)(progress * 100.0F));
    }

    @Override
    public void onSuccess(Object string) {
        String actualString = (String) string;
        callback.onComplete(actualString);
    }

    @Override
    public void onFailure(Call call, Exception e) {
        callback.onFailure(e, call.toString(), -1);
    }

}
