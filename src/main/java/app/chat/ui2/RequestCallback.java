/*
 * FeedLoader request callback that forwards every outcome to FeedLoader.postResult with the
 * handler, notify flag, type, code and tab callback it was built with. onEvent passes the status
 * and result through. onJson writes a fixed log line and reports status 5 with a null result.
 */
package app.chat.ui2;

import android.os.Handler;

import app.chat.FeedLoader;
import app.log.FileLogger;
import app.payment2.HomeTabCallback;
import app.util5.JsonEventCallback;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class RequestCallback implements JsonEventCallback {
    public final FeedLoader target;
    public final Handler handler;
    public final boolean notify;
    public final int type;
    public final int code;
    public final HomeTabCallback callback;

    public RequestCallback(FeedLoader feedLoader, Handler handler, boolean notify, int type, int code, HomeTabCallback tabCallback) {
        this.target = feedLoader;
        this.handler = handler;
        this.notify = notify;
        this.type = type;
        this.code = code;
        this.callback = tabCallback;
    }

    @Override
    public void onEvent(int status, Object result) {
        FeedLoader feedLoader = this.target;
        // Passes false in the same position on both paths of this class.
        feedLoader.postResult(this.handler, this.notify, status, result, this.type, false, this.code, this.callback);
    }

    @Override
    public void onJson(JSONObject json) {
        // The log tag and the log message are each rebuilt by XORing a byte array with a repeating
        // two-byte key.
        byte[] buf = {};
        byte[] key = {55, 119};
        for (int i = 0; i < buf.length; i++) {
            buf[i] ^= key[i % key.length];
        }
        String tag = new String(buf, StandardCharsets.UTF_8);
        byte[] buf5 = {};
        byte[] keyBase2 = {-55, 92};
        for (int j = 0; j < buf5.length; j++) {
            buf5[j] ^= keyBase2[j % keyBase2.length];
        }
        FileLogger.logTagged(tag, new String(buf5,StandardCharsets.UTF_8));
        FeedLoader feedLoader = this.target;
        // Every JSON callback becomes status 5 with a null result; the JSONObject itself is not
        // read.
        feedLoader.postResult(this.handler, this.notify, 5, null, this.type, false, this.code, this.callback);
    }
}
